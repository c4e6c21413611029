/*
 * Loads the unit tables through DataManagement.initXML and checks their sizes, that records sit in
 * id order, and every stat of one hero and one soldier, so a change to the shipped files or their
 * parsing shows up here.
 */
package android.qjsg.ayx.save;

import static org.junit.Assert.assertEquals;

import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.data.SoldierData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagementTest {

	@Test
	public void initXMLFillsUnitsFromShippedFiles() {
		// initXML fills the static heroData and soldierData vectors, so they are read straight
		// after the call.
		DataManagement.initXML();
		assertEquals(29, DataManagement.heroData.size());
		assertEquals(4, DataManagement.soldierData.size());
		// Hero and Soldier look records up by id - 1.
		for (int i = 0; i < 29; i++) {
			assertEquals(i + 1, ((HeroData) DataManagement.heroData.elementAt(i)).getId());
		}
		HeroData h = (HeroData) DataManagement.heroData.elementAt(27);
		assertEquals("司马懿", h.getName());
		assertEquals("冰封万里，尔等休走！", h.getSayWord());
		// Comparing the Arrays.toString text checks all thirteen fields in one assertion and
		// prints the whole row on failure; aspd is cast to int, so only its whole part is
		// compared.
		int[] hv = { h.getType(), h.getVit(), h.getStr(), h.getAgi(), (int) h.getAspd(), h.getRange(), h.getSpeed(),
				h.getExp_Difficulty1(), h.getExp_Difficulty2(), h.getExp_Difficulty3(), h.getSkillCD(),
				h.getSkillDurationCD(), h.getSkillDotCD() };
		assertEquals("[5, 32, 35, 28, 18, 300, 30, 640, 1280, 1920, 20, 3, 1]", java.util.Arrays.toString(hv));
		SoldierData s = (SoldierData) DataManagement.soldierData.elementAt(3);
		assertEquals("弓兵", s.getName());
		int[] sv = { s.getId(), s.getType(), s.getVit(), s.getStr(), s.getAgi(), (int) s.getAspd(), s.getRange(),
				(int) s.getSpeed(), s.getExp() };
		assertEquals("[4, 4, 10, 12, 25, 20, 300, 18, 12]", java.util.Arrays.toString(sv));
	}
}
