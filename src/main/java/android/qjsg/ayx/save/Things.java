package android.qjsg.ayx.save;

/**
 * One queued save request: the slot it writes (SaveData.change maps it to updateSaveDataN+1) and
 * the value it carries.
 */
public class Things {
	public int saveId;
	public int type;
	public int index;
	public int value;

	public Things(int saveId, int type, int index, int value) {
		this.saveId = saveId;
		this.type = type;
		this.index = index;
		this.value = value;
	}
}
