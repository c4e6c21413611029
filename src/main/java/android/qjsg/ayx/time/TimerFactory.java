/*
 * Keeps every created timer in one static Vector that the constructor sets up; run ticks each
 * timer and drops those marked isFree.
 */
package android.qjsg.ayx.time;

import java.util.Vector;

public class TimerFactory {

	public TimerFactory(){
		vector = new Vector();
	}
	public static Vector vector;
	
	public static void addCollDown(Timer timer){
		vector.addElement(timer); 
	}
	public static Timer createTimer(){
		Timer Timer = new Timer();
		TimerFactory.addCollDown(Timer);		
		return Timer;
	}
	
	public Timer getTime(int id){
		Timer timer = (Timer)vector.elementAt(id);
		return  timer;	 
	}
	
	public void run(){
		if(vector==null) return;
		for (int i = 0; i < vector.size(); i++) {
			TimerFactory.this.getTime(i).run();		
			if(TimerFactory.this.getTime(i).isFree){
				vector.removeElementAt(i);
				// Steps back so that the timer shifted into slot i is not skipped.
				i--;
			}
		}
	}
	
	public void removeAll(){
		if(!vector.isEmpty()){
			vector.removeAllElements();
		}
	}
}
