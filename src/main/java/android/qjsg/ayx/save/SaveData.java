/*
 * Queues tagged save records, walks them through a small state machine, and renders the twelve
 * save groups held by NeedSave as text. Each saveGameDataN call has NeedSave build group N and
 * appends a Things record. start or startToGouMai then arms a run, and each changeState(END)
 * applies NeedSave's update for the record at saveLoop before moving on. After the last record the
 * queue is cleared and sendType reports the outcome. setValueState and the two array helpers edit
 * an int table in place and return its string form.
 */
package android.qjsg.ayx.save;

import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.utils.Maths;

import java.util.Vector;

public class SaveData {

	/**
	 * Pending Things records in the order they were queued; changeState reads them by the saveLoop
	 * index and empties the Vector on SUCCESS or FAILED.
	 */
	public Vector things;
	/**
	 * Static, so it is shared by every SaveData instance; start and startToGouMai set it, and
	 * nothing in this class clears it.
	 */
	public static boolean needShow;
	public boolean isSaving;
	public MainCanvas mc;
	/**
	 * Current state code from the constants below; changeState overwrites it unconditionally
	 * because its outer switch has only a default branch.
	 */
	public int sendState;
	/**
	 * Set true when a run reaches SUCCESS or FAILED and cleared when a run starts; stop() leaves
	 * it unchanged.
	 */
	public boolean stop;
	/**
	 * Outcome code: reset to SEND (0) when a run starts, 1 after SUCCESS, 2 after FAILED.
	 */
	public int sendType;
	/**
	 * Index into things of the record the next END will apply; reset to 0 whenever a run finishes.
	 */
	public int saveLoop;

	public boolean danji = false;

	public NeedSave needSave;

	/**
	 * Codes for sendState; only END, SUCCESS and FAILED trigger actions in changeState, while SEND
	 * and SAVING are just recorded.
	 */
	public final int SEND = 0;
	public final int SAVING = 1;
	public final int END = 2;
	public final int SUCCESS = 3;
	public final int FAILED = 4;

	public SaveData(MainCanvas mc) {
		this.mc = mc;

		needSave = new NeedSave();
		things = new Vector();
	}

	/**
	 * Builds group 1 through NeedSave, then queues a record whose first Things argument is 0,
	 * matching case 0 of change(), which calls updateSaveData1. saveGameData2 to saveGameData12
	 * follow the same pattern with 1 to 11. The type, index and value are handed to Things
	 * unchanged.
	 */
	public void saveGameData1(int tpye, int index, int value) {
		needSave.makeSaveData1();
		Things thing = new Things(0, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData2(int tpye, int index, int value) {
		needSave.makeSaveData2();
		Things thing = new Things(1, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData3(int tpye, int index, int value) {
		needSave.makeSaveData3();
		Things thing = new Things(2, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData4(int tpye, int index, int value) {
		needSave.makeSaveData4();
		Things thing = new Things(3, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData5(int tpye, int index, int value) {
		needSave.makeSaveData5();
		Things thing = new Things(4, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData6(int tpye, int index, int value) {
		needSave.makeSaveData6();
		Things thing = new Things(5, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData7(int tpye, int index, int value) {
		needSave.makeSaveData7();
		Things thing = new Things(6, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData8(int tpye, int index, int value) {
		needSave.makeSaveData8();
		Things thing = new Things(7, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData9(int tpye, int index, int value) {
		needSave.makeSaveData9();
		Things thing = new Things(8, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData10(int tpye, int index, int value) {
		needSave.makeSaveData10();
		Things thing = new Things(9, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData11(int tpye, int index, int value) {
		needSave.makeSaveData11();
		Things thing = new Things(10, tpye, index, value);
		things.addElement(thing);
	}

	public void saveGameData12(int tpye, int index, int value) {
		needSave.makeSaveData12();
		Things thing = new Things(11, tpye, index, value);
		things.addElement(thing);
	}


	public void sendConsume(String yuanbao, int number, int buyType,
			String propid) {

	}

	/**
	 * Returns at once when nothing is queued, so a run never starts on an empty Vector, which END
	 * would index into. Otherwise it marks the run active and puts the machine in SEND. sendType
	 * goes back to SEND because a previous run left it at 1 or 2.
	 */
	public void start() {
		if (things.isEmpty()) {
			return;
		}
        stop = false;
		isSaving = true;
		stop = false;
		needShow = true;

		changeState(0);
		sendType = SEND;
	}

	/**
	 * Arms a run exactly as start does, with the same empty-queue guard.
	 */
	public void startToGouMai() {
		if (things.isEmpty()) {
			return;
		}
		stop = false;
		isSaving = true;
		needShow = true;

		changeState(0);
		sendType = SEND;
	}

	/**
	 * Only clears isSaving; the queue, saveLoop and stop keep their values, so a later start
	 * continues from the current saveLoop with whatever is still queued.
	 */
	public void stop() {
		isSaving = false;

	}

	/**
	 * Stores type in sendState, then runs that state's action. END applies the record at saveLoop
	 * through change(), then either advances saveLoop and drops back to SEND, or enters SUCCESS
	 * after the last record. Each record therefore needs its own END call. Example: with three
	 * records, the first two END calls leave saveLoop at 1 and then 2, and the third applies the
	 * last record and enters SUCCESS, which clears the queue. END on an empty queue throws from
	 * elementAt.
	 */
	public void changeState(int type) {
		switch (sendState) {
		default:
			sendState = type;

			switch (sendState) {
			case END:
				// Every element the saveGameData methods add is a Things, which this cast relies
				// on.
				Things thing = (Things) things.elementAt(saveLoop);
				change(thing.saveId);

				if (saveLoop < things.size() - 1) {

					saveLoop++;
					// Re-entering with 0 only records SEND; the next record waits for another END
					// call.
					changeState(0);

				} else {
					changeState(SUCCESS);
				}
				break;
			case SUCCESS:
				// SUCCESS and FAILED both discard the queue and rewind saveLoop; they differ only
				// in the sendType they leave.
				saveLoop = 0;
				stop = true;
				things.removeAllElements();
				sendType = 1;
				break;
			case FAILED:
				saveLoop = 0;
				stop = true;
				things.removeAllElements();
				sendType = 2;
				break;
			}
			break;

		}
	}

	public void savingEnd() {

	}

	/**
	 * Maps a record's saveId, 0 to 11, to NeedSave's updateSaveData1 to 12; any other id does
	 * nothing.
	 */
	public void change(int id) {
		switch (id) {
		case 0:
			needSave.updateSaveData1();
			break;

		case 1:
			needSave.updateSaveData2();
			break;

		case 2:
			needSave.updateSaveData3();
			break;

		case 3:
			needSave.updateSaveData4();
			break;

		case 4:
			needSave.updateSaveData5();
			break;

		case 5:
			needSave.updateSaveData6();
			break;

		case 6:
			needSave.updateSaveData7();
			break;

		case 7:
			needSave.updateSaveData8();
			break;

		case 8:
			needSave.updateSaveData9();
			break;

		case 9:
			needSave.updateSaveData10();
			break;

		case 10:
			needSave.updateSaveData11();
			break;

		case 11:
			needSave.updateSaveData12();
			break;

		}
	}

	/**
	 * Joins the twelve groups in id order, with a semicolon between groups and none at the end, so
	 * there are always eleven semicolons. It reads NeedSave's current arrays without rebuilding
	 * them.
	 */
	public String getAllString() {
		String aaa = "";

		for (int i = 0; i < 12; i++) {
			if (i == (12 - 1)) {
				aaa = aaa + getStringById(i);
			} else {
				aaa = aaa + getStringById(i) + ";";
			}
		}

		return aaa;
	}

	/**
	 * Same layout as getAllString, but getStringByIdMake rebuilds each group through NeedSave just
	 * before reading it.
	 */
	public String getAllStringMake() {
		String aaa = "";

		for (int i = 0; i < 12; i++) {
			if (i == (12 - 1)) {
				aaa = aaa + getStringByIdMake(i);
			} else {
				aaa = aaa + getStringByIdMake(i) + ";";
			}
		}

		return aaa;
	}

	/**
	 * Renders one group as its string values joined by commas, with no trailing comma; an id
	 * outside 0 to 11 gives an empty string.
	 */
	public String getStringById(int id) {
		String temp = "";

		switch (id) {
		case 0:

			String[] t = needSave.getSaveDataArray1();
			for (int j = 0; j < t.length; j++) {
				if (j == (t.length - 1)) {
					temp = temp + t[j];
				} else {
					temp = temp + t[j] + ",";
				}
			}

			break;

		case 1:

			String[] t2 = needSave.getSaveDataArray2();
			for (int j = 0; j < t2.length; j++) {
				if (j == (t2.length - 1)) {
					temp = temp + t2[j];
				} else {
					temp = temp + t2[j] + ",";
				}
			}

			break;

		case 2:

			String[] t3 = needSave.getSaveDataArray3();
			for (int j = 0; j < t3.length; j++) {
				if (j == (t3.length - 1)) {
					temp = temp + t3[j];
				} else {
					temp = temp + t3[j] + ",";
				}
			}

			break;

		case 3:

			// Groups 3 and 7 have rows: row i comes from getSaveDataArray4(i), and rows are joined
			// with the same comma, so row boundaries are not marked. Example: rows {"1","2"} and
			// {"3","4"} give "1,2,3,4". The comma is dropped only after the last element of the
			// last row.
			for (int i = 0; i < NeedSave.saveData4.length; i++) {
				String[] t4 = needSave.getSaveDataArray4(i);
				for (int j = 0; j < t4.length; j++) {
					if (i == (NeedSave.saveData4.length - 1)) {
						if (j == (t4.length - 1)) {
							temp = temp + t4[j];
						} else {
							temp = temp + t4[j] + ",";
						}
					} else {
						temp = temp + t4[j] + ",";
					}
				}
			}

			break;

		case 4:

			String[] t5 = needSave.getSaveDataArray5();
			for (int j = 0; j < t5.length; j++) {
				if (j == (t5.length - 1)) {
					temp = temp + t5[j];
				} else {
					temp = temp + t5[j] + ",";
				}
			}

			break;

		case 5:

			String[] t6 = needSave.getSaveDataArray6();
			for (int j = 0; j < t6.length; j++) {
				if (j == (t6.length - 1)) {
					temp = temp + t6[j];
				} else {
					temp = temp + t6[j] + ",";
				}
			}

			break;

		case 6:

			String[] t7 = needSave.getSaveDataArray7();
			for (int j = 0; j < t7.length; j++) {
				if (j == (t7.length - 1)) {
					temp = temp + t7[j];
				} else {
					temp = temp + t7[j] + ",";
				}
			}

			break;

		case 7:

			// Same row flattening as group 3, iterating over NeedSave.saveData8's rows.
			for (int i = 0; i < NeedSave.saveData8.length; i++) {
				String[] t8 = needSave.getSaveDataArray8(i);
				for (int j = 0; j < t8.length; j++) {
					if (i == (NeedSave.saveData8.length - 1)) {
						if (j == (t8.length - 1)) {
							temp = temp + t8[j];
						} else {
							temp = temp + t8[j] + ",";
						}
					} else {
						temp = temp + t8[j] + ",";
					}
				}
			}

			break;

		case 8:

			String[] t9 = needSave.getSaveDataArray9();
			for (int j = 0; j < t9.length; j++) {
				if (j == (t9.length - 1)) {
					temp = temp + t9[j];
				} else {
					temp = temp + t9[j] + ",";
				}
			}

			break;

		case 9:

			String[] t10 = needSave.getSaveDataArray10();
			for (int j = 0; j < t10.length; j++) {
				if (j == (t10.length - 1)) {
					temp = temp + t10[j];
				} else {
					temp = temp + t10[j] + ",";
				}
			}

			break;

		case 10:

			String[] t11 = needSave.getSaveDataArray11();
			for (int j = 0; j < t11.length; j++) {
				if (j == (t11.length - 1)) {
					temp = temp + t11[j];
				} else {
					temp = temp + t11[j] + ",";
				}
			}

			break;

		case 11:

			String[] t12 = needSave.getSaveDataArray12();
			for (int j = 0; j < t12.length; j++) {
				if (j == (t12.length - 1)) {
					temp = temp + t12[j];
				} else {
					temp = temp + t12[j] + ",";
				}
			}

			break;

		}

		return temp;
	}

	/**
	 * Produces the same format as getStringById; the only difference is the makeSaveDataN call
	 * before each group is read.
	 */
	public String getStringByIdMake(int id) {
		String temp = "";

		switch (id) {
		case 0:
			needSave.makeSaveData1();
			String[] t = needSave.getSaveDataArray1();
			for (int j = 0; j < t.length; j++) {
				if (j == (t.length - 1)) {
					temp = temp + t[j];
				} else {
					temp = temp + t[j] + ",";
				}
			}

			break;

		case 1:
			needSave.makeSaveData2();
			String[] t2 = needSave.getSaveDataArray2();
			for (int j = 0; j < t2.length; j++) {
				if (j == (t2.length - 1)) {
					temp = temp + t2[j];
				} else {
					temp = temp + t2[j] + ",";
				}
			}

			break;

		case 2:
			needSave.makeSaveData3();
			String[] t3 = needSave.getSaveDataArray3();
			for (int j = 0; j < t3.length; j++) {
				if (j == (t3.length - 1)) {
					temp = temp + t3[j];
				} else {
					temp = temp + t3[j] + ",";
				}
			}

			break;

		case 3:
			// Group 3 is rebuilt once before its rows are read, then flattened row after row as in
			// getStringById.
			needSave.makeSaveData4();
			for (int i = 0; i < NeedSave.saveData4.length; i++) {
				String[] t4 = needSave.getSaveDataArray4(i);
				for (int j = 0; j < t4.length; j++) {
					if (i == (NeedSave.saveData4.length - 1)) {
						if (j == (t4.length - 1)) {
							temp = temp + t4[j];
						} else {
							temp = temp + t4[j] + ",";
						}
					} else {
						temp = temp + t4[j] + ",";
					}
				}
			}

			break;

		case 4:
			needSave.makeSaveData5();
			String[] t5 = needSave.getSaveDataArray5();
			for (int j = 0; j < t5.length; j++) {
				if (j == (t5.length - 1)) {
					temp = temp + t5[j];
				} else {
					temp = temp + t5[j] + ",";
				}
			}

			break;

		case 5:
			needSave.makeSaveData6();
			String[] t6 = needSave.getSaveDataArray6();
			for (int j = 0; j < t6.length; j++) {
				if (j == (t6.length - 1)) {
					temp = temp + t6[j];
				} else {
					temp = temp + t6[j] + ",";
				}
			}

			break;

		case 6:
			needSave.makeSaveData7();
			String[] t7 = needSave.getSaveDataArray7();
			for (int j = 0; j < t7.length; j++) {
				if (j == (t7.length - 1)) {
					temp = temp + t7[j];
				} else {
					temp = temp + t7[j] + ",";
				}
			}

			break;

		case 7:
			needSave.makeSaveData8();
			for (int i = 0; i < NeedSave.saveData8.length; i++) {
				String[] t8 = needSave.getSaveDataArray8(i);
				for (int j = 0; j < t8.length; j++) {
					if (i == (NeedSave.saveData8.length - 1)) {
						if (j == (t8.length - 1)) {
							temp = temp + t8[j];
						} else {
							temp = temp + t8[j] + ",";
						}
					} else {
						temp = temp + t8[j] + ",";
					}
				}
			}

			break;

		case 8:
			needSave.makeSaveData9();
			String[] t9 = needSave.getSaveDataArray9();
			for (int j = 0; j < t9.length; j++) {
				if (j == (t9.length - 1)) {
					temp = temp + t9[j];
				} else {
					temp = temp + t9[j] + ",";
				}
			}

			break;

		case 9:
			needSave.makeSaveData10();
			String[] t10 = needSave.getSaveDataArray10();
			for (int j = 0; j < t10.length; j++) {
				if (j == (t10.length - 1)) {
					temp = temp + t10[j];
				} else {
					temp = temp + t10[j] + ",";
				}
			}

			break;

		case 10:
			needSave.makeSaveData11();
			String[] t11 = needSave.getSaveDataArray11();
			for (int j = 0; j < t11.length; j++) {
				if (j == (t11.length - 1)) {
					temp = temp + t11[j];
				} else {
					temp = temp + t11[j] + ",";
				}
			}

			break;

		case 11:
			needSave.makeSaveData12();
			String[] t12 = needSave.getSaveDataArray12();
			for (int j = 0; j < t12.length; j++) {
				if (j == (t12.length - 1)) {
					temp = temp + t12[j];
				} else {
					temp = temp + t12[j] + ",";
				}
			}

			break;

		}

		return temp;
	}

	/**
	 * Changes one cell of the caller's table in place, then returns the whole table flattened by
	 * getSaveArrayTwo. Type 0 adds number to the cell and any other type overwrites it. Example:
	 * cell [1][2] holding 5 with number 3 becomes 8 for type 0 and 3 for type 1.
	 */
	public String[] setValueState(int one, int two,
                                  int[][] wuPinCangKu, int number, int type) {
		String[] wuPinCangKuStr = null;

		if (type == 0) {
			wuPinCangKu[one][two] += number;

			wuPinCangKuStr = getSaveArrayTwo(wuPinCangKu);
		} else {
			wuPinCangKu[one][two] = number;

			wuPinCangKuStr = getSaveArrayTwo(wuPinCangKu);
		}

		return wuPinCangKuStr;
	}

	/**
	 * One-dimensional form: the same add-or-set rule on wuPinCangKu[one], returning the whole
	 * array converted by getSaveData.
	 */
	public String[] setValueState(int one, int[] wuPinCangKu,
                                  int number, int type) {
		String[] wuPinCangKuStr = null;

		if (type == 0) {
			wuPinCangKu[one] += number;

			wuPinCangKuStr = getSaveData(wuPinCangKu);
		} else {
			wuPinCangKu[one] = number;

			wuPinCangKuStr = getSaveData(wuPinCangKu);
		}

		return wuPinCangKuStr;
	}

	/**
	 * 返回需要保存的二维数组
	 */
	public String[] getSaveArrayTwo(int saveData[][]) {
		// The size comes from row 0, so the table needs at least one row, and every row is assumed
		// to be as long as row 0.
		String data[] = new String[saveData.length * saveData[0].length];

		for (int i = 0; i < data.length; i++) {
			// Row-major order: index i maps to row i / cols and column i % cols. With 3 columns, i
			// = 4 reads [1][1].
			data[i] = Maths
					.getString(saveData[i / saveData[0].length][i % saveData[0].length]);
		}

		return data;
	}

	/**
	 * 返回需要保存的一维数组
	 */
	public String[] getSaveData(int savaData[]) {
		String data[] = new String[savaData.length];

		for (int i = 0; i < data.length; i++) {
			// Keeps the input's element order, converting each int with Maths.getString.
			data[i] = Maths.getString(savaData[i]);
		}

		return data;
	}
}
