/*
 * Stages the progress arrays of DataManagement in twelve static int buffers for saving and
 * loading. For each buffer n, makeSaveDataN copies the live array into the buffer, and
 * getSaveDataArrayN turns the buffer into strings through Maths.getStringArray. updateSaveDataN
 * copies the buffer back into the live array. make must run before get for the strings to be
 * current, and a buffer must be filled before update, which overwrites the live values. The
 * buffers are static, so every instance shares them.
 */
package android.qjsg.ayx.save;

import android.qjsg.ayx.utils.Maths;

public class NeedSave {
    /**
     * Holds a single key, the same text as SG_ID_01.
     */
    public static final String[] SG_ID = {"sg_id_01"
    };
    /**
     * Record keys, one per buffer; each trailing comment names the DataManagement array that the
     * matching buffer mirrors.
     */
    public static final String SG_ID_01 = "sg_id_01";// LEVELDATA

    public static final String SG_ID_02 = "sg_id_02";// YUANBAO

    public static final String SG_ID_03 = "sg_id_03";// VIPLEVER

    public static final String SG_ID_04 = "sg_id_04";// HERODATA

    public static final String SG_ID_05 = "sg_id_05";// PROPNUM

    public static final String SG_ID_06 = "sg_id_06";// COUNCIL_SKILL_Levels

    public static final String SG_ID_07 = "sg_id_07";// tsflevel

    public static final String SG_ID_08 = "sg_id_08";// barLevel

    public static final String SG_ID_09 = "sg_id_09";// WUJIN

    public static final String SG_ID_10 = "sg_id_10";// TIME

    public static final String SG_ID_11 = "sg_id_11";// FIRST

    public static final String SG_ID_12 = "sg_id_12";// MUSIC
    /**
     * Zero-based buffer indexes: SAVE_DATAn is n - 1, so SAVE_DATA1 is 0 and SAVE_DATA12 is 11.
     */
    public static final int SAVE_DATA1 = 0;
    public static final int SAVE_DATA2 = 1;
    public static final int SAVE_DATA3 = 2;
    public static final int SAVE_DATA4 = 3;
    public static final int SAVE_DATA5 = 4;
    public static final int SAVE_DATA6 = 5;
    public static final int SAVE_DATA7 = 6;
    public static final int SAVE_DATA8 = 7;
    public static final int SAVE_DATA9 = 8;
    public static final int SAVE_DATA10 = 9;
    public static final int SAVE_DATA11 = 10;
    public static final int SAVE_DATA12 = 11;
    public static final int ADD = 0;
    public static final int CHANGE = 1;
    /**
     * Sized from the live arrays when this class initializes, which runs DataManagement's static
     * block first. The copy loops run over the buffer lengths, so each live array must stay at
     * least that long.
     */
    public static int[] saveData1 = new int[DataManagement.LEVELDATA.length];
    public static int[] saveData2 = new int[DataManagement.YUANBAO.length];
    public static int[] saveData3 = new int[DataManagement.VIPLEVER.length];
    /**
     * Sixteen by twenty, taken from the table's row count and the length of its first row, so
     * every hero row must have that length.
     */
    public static int[][] saveData4 = new int[DataManagement.SAVEHERODATA.length][DataManagement.SAVEHERODATA[0].length];
    public static int[] saveData5 = new int[DataManagement.PROPNUM.length];
    public static int[] saveData6 = new int[DataManagement.COUNCIL_SKILL_Levels.length];
    public static int[] saveData7 = new int[DataManagement.tsflevel.length];
    /**
     * Fixed at 4 by 2 rather than read from barLevel, matching barLevel's four {1, 0} rows.
     */
    public static int[][] saveData8 = new int[4][2];//兵营
    public static int[] saveData9 = new int[DataManagement.WUJIN.length];
    public static int[] saveData10 = new int[DataManagement.TIME.length];
    public static int[] saveData11 = new int[DataManagement.FIRST.length];
    public static int[] saveData12 = new int[DataManagement.MUSIC.length];

    /**
     * Copies values one by one, so later changes to LEVELDATA do not alter a buffer already made.
     */
    public void makeSaveData1() {
        for (int i = 0; i < saveData1.length; i++) {
            saveData1[i] = DataManagement.LEVELDATA[i];
        }
    }

    /**
     * Returns one string per entry; if makeSaveData1 has not run, the strings come from the
     * previous snapshot, or are all zeros.
     */
    public String[] getSaveDataArray1() {
        return Maths.getStringArray(saveData1);
    }

    /**
     * Overwrites every LEVELDATA entry with the buffer, so a buffer that was never filled resets
     * them all to 0.
     */
    public void updateSaveData1() {
        for (int i = 0; i < saveData1.length; i++) {
            DataManagement.LEVELDATA[i] = saveData1[i];
        }
    }

    /**
     * Same snapshot pattern as makeSaveData1, over the two YUANBAO entries.
     */
    public void makeSaveData2() {
        for (int i = 0; i < saveData2.length; i++) {
            saveData2[i] = DataManagement.YUANBAO[i];
        }
    }

    public String[] getSaveDataArray2() {
        return Maths.getStringArray(saveData2);
    }

    public void updateSaveData2() {
        for (int i = 0; i < saveData2.length; i++) {
            DataManagement.YUANBAO[i] = saveData2[i];
        }
    }

    public void makeSaveData3() {
        for (int i = 0; i < saveData3.length; i++) {
            saveData3[i] = DataManagement.VIPLEVER[i];
        }
    }

    public String[] getSaveDataArray3() {
        return Maths.getStringArray(saveData3);
    }

    public void updateSaveData3() {
        for (int i = 0; i < saveData3.length; i++) {
            DataManagement.VIPLEVER[i] = saveData3[i];
        }
    }

    /**
     * Copies the whole hero table row by row into the buffer.
     */
    public void makeSaveData4() {
        for (int i = 0; i < saveData4.length; i++) {
            for (int j = 0; j < saveData4[i].length; j++) {
                saveData4[i][j] = DataManagement.SAVEHERODATA[i][j];
            }
        }
    }

    /**
     * Returns the strings for one hero row, so saving the table takes sixteen calls; i_hddata must
     * be 0 to 15.
     */
    public String[] getSaveDataArray4(int i_hddata) {
        return Maths.getStringArray(saveData4[i_hddata]);
    }

    /**
     * Writes every hero row back, replacing all sixteen rows at once.
     */
    public void updateSaveData4() {
        for (int i = 0; i < saveData4.length; i++) {
            for (int j = 0; j < saveData4[i].length; j++) {
                DataManagement.SAVEHERODATA[i][j] = saveData4[i][j];
            }
        }
    }

    public void makeSaveData5() {
        for (int i = 0; i < saveData5.length; i++) {
            saveData5[i] = DataManagement.PROPNUM[i];
        }
    }

    public String[] getSaveDataArray5() {
        return Maths.getStringArray(saveData5);
    }

    public void updateSaveData5() {
        for (int i = 0; i < saveData5.length; i++) {
            DataManagement.PROPNUM[i] = saveData5[i];
        }
    }

    public void makeSaveData6() {
        for (int i = 0; i < saveData6.length; i++) {
            saveData6[i] = DataManagement.COUNCIL_SKILL_Levels[i];
        }
    }

    public String[] getSaveDataArray6() {
        return Maths.getStringArray(saveData6);
    }

    public void updateSaveData6() {
        for (int i = 0; i < saveData6.length; i++) {
            DataManagement.COUNCIL_SKILL_Levels[i] = saveData6[i];
        }
    }

    public void makeSaveData7() {
        for (int i = 0; i < saveData7.length; i++) {
            saveData7[i] = DataManagement.tsflevel[i];
        }
    }

    public String[] getSaveDataArray7() {
        return Maths.getStringArray(saveData7);
    }

    public void updateSaveData7() {
        for (int i = 0; i < saveData7.length; i++) {
            DataManagement.tsflevel[i] = saveData7[i];
        }
    }

    /**
     * Loops over barLevel's rows but the buffer's columns, so barLevel may have at most four rows
     * and each row needs at least two entries.
     */
    public void makeSaveData8() {
        for (int i = 0; i < DataManagement.barLevel.length; i++) {
            for (int j = 0; j < saveData8[i].length; j++) {
                saveData8[i][j] = DataManagement.barLevel[i][j];
            }
        }
    }

    /**
     * i_data selects one barracks row, 0 to 3.
     */
    public String[] getSaveDataArray8(int i_data) {
        return Maths.getStringArray(saveData8[i_data]);
    }

    /**
     * Writes back under the same bounds as makeSaveData8.
     */
    public void updateSaveData8() {
        for (int i = 0; i < DataManagement.barLevel.length; i++) {
            for (int j = 0; j < saveData8[i].length; j++) {
                DataManagement.barLevel[i][j] = saveData8[i][j];
            }
        }
    }

    public void makeSaveData9() {
        for (int i = 0; i < saveData9.length; i++) {
            saveData9[i] = DataManagement.WUJIN[i];
        }
    }

    public String[] getSaveDataArray9() {
        return Maths.getStringArray(saveData9);
    }

    public void updateSaveData9() {
        for (int i = 0; i < saveData9.length; i++) {
            DataManagement.WUJIN[i] = saveData9[i];
        }
    }

    /**
     * TIME has a single entry, so this buffer round-trips one value.
     */
    public void makeSaveData10() {
        for (int i = 0; i < saveData10.length; i++) {
            saveData10[i] = DataManagement.TIME[i];
        }
    }

    public String[] getSaveDataArray10() {
        return Maths.getStringArray(saveData10);
    }

    public void updateSaveData10() {
        for (int i = 0; i < saveData10.length; i++) {
            DataManagement.TIME[i] = saveData10[i];
        }
    }

    /**
     * FIRST also has one entry, starting at -1 in a new game.
     */
    public void makeSaveData11() {
        for (int i = 0; i < saveData11.length; i++) {
            saveData11[i] = DataManagement.FIRST[i];
        }
    }

    public String[] getSaveDataArray11() {
        return Maths.getStringArray(saveData11);
    }

    public void updateSaveData11() {
        for (int i = 0; i < saveData11.length; i++) {
            DataManagement.FIRST[i] = saveData11[i];
        }
    }

    public void makeSaveData12() {
        for (int i = 0; i < saveData12.length; i++) {
            saveData12[i] = DataManagement.MUSIC[i];
        }
    }

    public String[] getSaveDataArray12() {
        return Maths.getStringArray(saveData12);
    }

    /**
     * Copies both MUSIC entries back; like every update method here, it replaces the live values
     * outright rather than merging them.
     */
    public void updateSaveData12() {
        for (int i = 0; i < saveData12.length; i++) {
            DataManagement.MUSIC[i] = saveData12[i];
        }
    }
}
