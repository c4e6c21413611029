package android.qjsg.ayx.data;

import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.ui.Council;

/**
 * @ClassName: SoldierData
 * @Description: 小兵数据
 */
public class SoldierData {

	public int x; // 小兵的X坐标
	public int y; // 小兵的Y坐标
	public int id; // 小兵的ID
	public String name; // 小兵的名称
	public int type; // 小兵的类型
	public int horde; // 小兵所属阵营(0为己方)
	/**
	 * Tenths, as in HeroData: 10 leaves base attributes unchanged.
	 */
	public int soldierDifficulty = 10; // 小兵难度
	public int level = 1; // 小兵等级

	public int vit; // 体(影响血量)
	public int str; // 力(影响攻击力)
	public int agi; // 敏(影响暴击率、闪避率)

	/**
	 * Unlike HeroData, maxHp and hp are stored unscaled.
	 */
	public int maxHp; // 总HP
	public int hp; // 当前HP

	public int atk; // 攻击力
	public int cri; // 暴击率(0-100)
	public int dodge; // 闪避率(0-100)

	public float aspd; // 攻击间隔
	public int range; // 攻击范围
	public float speed; // 移动速度

	public int restrainType; // 克制类型 (弓箭=2≈骑兵=3≈步兵=4≈谋士=1)
	public int beRestrainType; // 被克制类型(步兵=4≈骑兵=3≈弓箭=2≈谋士=1)
	/**
	 * Only four entries, so soldier type must be 1 to 4; type 5 throws. This is the same cycle as
	 * HeroData: 1 restrains 2, 2 restrains 3, 3 restrains 4, 4 restrains 1.
	 */
	private int x_restrain_y[] = { 2, 3, 4, 1 }; // 克制值 (弓箭=2≈骑兵=3≈步兵=4≈谋士=1)
	private int x_beRestrain_y[] = { 4, 1, 2, 3 }; // 被克制值(步兵=4≈骑兵=3≈弓箭=2≈谋士=1)

	public int attackAllRate; // 群攻几率(0--100)
	public int defendFarRate; // 骑兵先防御远敌几率(0--100)

	public int attackedCount; // 小兵被攻击的次数
	public boolean isInjured; // 小兵是否受伤
	public boolean isAttacking; // 小兵是否正在攻击中
	public boolean isMove; // 小兵是否正在移动中
	public boolean isDead; // 小兵是否已经死亡
	public boolean isPlayDeadOver; // 小兵是否播放完倒下动画
	public boolean isCanRemove; // 小兵是否可以清除了
	public boolean isXuanyun; // 小兵是否眩晕
	public boolean isFrozen; // 是否被冰冻中
	public boolean isHitBySkill; // 是否被技能命中中
	public boolean isWuDi; // 是否处于无敌状态中

	public boolean isJianGong; // 是否减攻状态
	public boolean isInfectDot; // 是否染毒中

	public int dotValue; // 毒小兵的每秒中毒伤害值
	public int beDurationTime; // 小兵被持续伤害时间
	public int beDotTime; // 小兵被持续伤害的每秒伤害持续时间

	public int useSkillHeroID; // 放技能的武将ID
	public int exp; // 击杀获得的经验
	public int nextExp; // 升级所需要的经验

	/**
	 * @return x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * @return y
	 */
	public int getY() {
		return y;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHorde() {
		return horde;
	}

	public void setHorde(int horde) {
		this.horde = horde;
	}

	public int getSoldierDifficulty() {
		return soldierDifficulty;
	}

	public void setSoldierDifficulty(int soldierDifficulty) {
		this.soldierDifficulty = soldierDifficulty;
	}

	/**
	 * @return level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return vit
	 */
	public int getVit() {
		return vit;
	}

	/**
	 * @param vit
	 *            the vit to set
	 */
	public void setVit(int vit) {
		// Needs soldierDifficulty, horde and level set first. For horde 0, each level adds a tenth
		// of the scaled base: vit 20, difficulty 10 and level 3 give 20 + 2*200/100 = 24. Other
		// hordes ignore level.
		this.vit = vit * soldierDifficulty / 10;
		if (horde == 0) {
			// 属性增加计算(注意：因为有小数，因此运算次序很重要，很容易降到0)
			this.vit = (vit * soldierDifficulty) / 10 + ((level - 1) * vit * soldierDifficulty) / 100;
		}
	}

	/**
	 * @return str
	 */
	public int getStr() {
		return str;
	}

	/**
	 * @param str
	 *            the str to set
	 */
	public void setStr(int str) {
		// Same growth formula as setVit.
		this.str = str * soldierDifficulty / 10;
		if (horde == 0) {
			// 属性增加计算(注意：因为有小数，因此运算次序很重要，很容易降到0)
			this.str = (str * soldierDifficulty) / 10 + ((level - 1) * str * soldierDifficulty) / 100;
		}
	}

	/**
	 * @return agi
	 */
	public int getAgi() {
		return agi;
	}

	/**
	 * @param agi
	 *            the agi to set
	 */
	public void setAgi(int agi) {
		// Same growth formula as setVit.
		this.agi = agi * soldierDifficulty / 10;
		if (horde == 0) {
			// 属性增加计算(注意：因为有小数，因此运算次序很重要，很容易降到0)
			this.agi = (agi * soldierDifficulty) / 10 + ((level - 1) * agi * soldierDifficulty) / 100;
		}
	}

	/**
	 * @return maxHp
	 */
	public int getMaxHp() {
		return maxHp;
	}

	/**
	 * @param vit
	 *            the vit used to compute maxHp
	 */
	public void setMaxHp(int vit, boolean isUseCouncil) {
		// Example: vit 10 gives 400 before bonuses. When a bonus applies, the council row is type
		// - 1, so type must be a valid row index.
		this.maxHp = 200 + 20 * vit;
		if (isUseCouncil && horde == 0) {// 援军加成
			// Type 1 past level 3 adds both the column 3 and column 0 percentages. At levels 1 to
			// 3 it falls to the next branch and gets column 0 only.
			if (type == 1 && DataManagement.COUNCIL_SKILL_Levels[0] > 3) {// 盾兵+盾挡
				this.maxHp = maxHp * (Council.c_LevelUp_Pro[0][3] + 100 + Council.c_LevelUp_Pro[0][0]) / 100;
			} else if (DataManagement.COUNCIL_SKILL_Levels[type - 1] > 0) {// 其他兵的加成（1:防护,2:突击,3:铁骑,4:枪林）
				this.maxHp = maxHp * (Council.c_LevelUp_Pro[type - 1][0] + 100) / 100;
			}
		}
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	/**
	 * @return atk
	 */
	public int getAtk() {
		return atk;
	}

	/**
	 * @param str
	 *            the str used to compute atk
	 */
	public void setAtk(int str, boolean isUseCouncil) {
		// Column 2 of the type's row applies once that row's level exceeds 2.
		this.atk = 50 + 2 * str;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (DataManagement.COUNCIL_SKILL_Levels[type - 1] > 2) {
				this.atk = atk * (Council.c_LevelUp_Pro[type - 1][2] + 100) / 100;
			}
		}
	}

	/**
	 * @return dodge
	 */
	public int getDodge() {
		return dodge;
	}

	/**
	 * @param agi
	 *            the agi used to compute dodge
	 */
	public void setDodge(int agi, boolean isUseCouncil) {
		// Only type 1 gets a dodge bonus. Other types keep agi / 15.
		this.dodge = agi / 15;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (type == 1 && DataManagement.COUNCIL_SKILL_Levels[0] > 1) { // 盾兵+闪躲
				this.dodge += Council.c_LevelUp_Pro[0][1];
			}
		}
	}

	/**
	 * @return cri
	 */
	public int getCri() {
		return cri;
	}

	/**
	 * @param agi
	 *            the agi used to compute cri
	 */
	public void setCri(int agi, boolean isUseCouncil) {
		// Type 2 adds column 1 from level 2, and type 4 adds column 3 from level 4. Other types
		// get no bonus, and nothing caps the result at 100.
		this.cri = agi / 15;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (type == 2 && DataManagement.COUNCIL_SKILL_Levels[1] > 1) { // 突击+暴击
				this.cri += Council.c_LevelUp_Pro[1][1];
			} else if (type == 4 && DataManagement.COUNCIL_SKILL_Levels[3] > 3) { // 枪林
				this.cri += Council.c_LevelUp_Pro[3][3];
			}
		}
	}

	/**
	 * @return aspd
	 */
	public float getAspd() {
		return aspd;
	}

	/**
	 * @param aspd
	 *            the aspd to set
	 */
	public void setAspd(float aspd) {
		this.aspd = aspd;
	}

	/**
	 * @return range
	 */
	public int getRange() {
		return range;
	}

	/**
	 * @param range
	 *            the range to set
	 */
	public void setRange(int range, boolean isUseCouncil) {
		// Integer percentage: range 100 with a bonus of 20 gives 120, and fractions are truncated.
		this.range = range;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (type == 4 && DataManagement.COUNCIL_SKILL_Levels[3] > 1) {// 枪林加成
				this.range = this.range * (Council.c_LevelUp_Pro[3][1] + 100) / 100;
			}
		}
	}

	/**
	 * @return speed
	 */
	public float getSpeed() {
		return speed;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(float speed, boolean isUseCouncil) {
		// Divides by 100.0F, so the speed bonus keeps its fraction.
		this.speed = speed;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (type == 3 && DataManagement.COUNCIL_SKILL_Levels[2] > 1) {// 铁骑加成
				this.speed = this.speed * (Council.c_LevelUp_Pro[2][1] + 100) / 100.0F;
			}
		}
	}

	public int getNextExp() {
		return nextExp;
	}

	public void setNextExp(int level) {
		// Same curve as HeroData: 200, 600 and 1200 for levels 1 to 3.
		this.nextExp = level * level * 100 + level * 100;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getRestrainType() {
		return restrainType;
	}

	public void setRestrainType(int type) {
		// Indexed by type - 1. The parameter shadows the type field.
		this.restrainType = x_restrain_y[type - 1];
	}

	public int getBeRestrainType() {
		return beRestrainType;
	}

	public void setBeRestrainType(int type) {
		this.beRestrainType = x_beRestrain_y[type - 1];
	}

	public int getAttackAllRate() {
		return attackAllRate;
	}

	public void setAttackAllRate(int type, boolean isUseCouncil) {
		// Reset first, so a recomputation without the bonus clears an earlier one. Uses the type
		// argument, not the field.
		this.attackAllRate = 0;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (type == 2 && DataManagement.COUNCIL_SKILL_Levels[1] > 3) {// 突击加成
				this.attackAllRate = Council.c_LevelUp_Pro[1][3];
			}
		}
	}

	public int getDefendFarRate() {
		return defendFarRate;
	}

	public void setDefendFarRate(int type, boolean isUseCouncil) {
		// Same reset rule as setAttackAllRate. Only type 3 past level 3 gets a value.
		this.defendFarRate = 0;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (type == 3 && DataManagement.COUNCIL_SKILL_Levels[2] > 3) {// 铁骑加成
				this.defendFarRate = Council.c_LevelUp_Pro[2][3];
			}
		}
	}

	public boolean isInjured() {
		return isInjured;
	}

	public void setInjured(boolean isInjured) {
		this.isInjured = isInjured;
	}

	public boolean isAttacking() {
		return isAttacking;
	}

	public void setAttacking(boolean isAttacking) {
		this.isAttacking = isAttacking;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	public boolean isDead() {
		return isDead;
	}

	public void setDead(boolean isDead) {
		this.isDead = isDead;
	}

	public boolean isPlayDeadOver() {
		return isPlayDeadOver;
	}

	public void setPlayDeadOver(boolean isPlayDeadOver) {
		this.isPlayDeadOver = isPlayDeadOver;
	}

	public boolean isCanRemove() {
		return isCanRemove;
	}

	public void setCanRemove(boolean isCanRemove) {
		this.isCanRemove = isCanRemove;
	}

	public boolean isXuanyun() {
		return isXuanyun;
	}

	public void setXuanyun(boolean isXuanyun) {
		this.isXuanyun = isXuanyun;
	}

	public boolean isJianGong() {
		return isJianGong;
	}

	public void setJianGong(boolean isJianGong) {
		this.isJianGong = isJianGong;
	}

	public boolean isInfectDot() {
		return isInfectDot;
	}

	public void setInfectDot(boolean isInfectDot) {
		this.isInfectDot = isInfectDot;
	}

	public int getDotValue() {
		return dotValue;
	}

	public void setDotValue(int dotValue) {
		this.dotValue = dotValue;
	}

	public int getBeDurationTime() {
		return beDurationTime;
	}

	public void setBeDurationTime(int beDurationTime) {
		this.beDurationTime = beDurationTime;
	}

	public int getBeDotTime() {
		return beDotTime;
	}

	public void setBeDotTime(int beDotTime) {
		this.beDotTime = beDotTime;
	}

	public int getUseSkillHeroID() {
		return useSkillHeroID;
	}

	public void setUseSkillHeroID(int useSkillHeroID) {
		this.useSkillHeroID = useSkillHeroID;
	}

	public boolean isFrozen() {
		return isFrozen;
	}

	public void setFrozen(boolean isFrozen) {
		this.isFrozen = isFrozen;
	}

	public boolean isHitBySkill() {
		return isHitBySkill;
	}

	public void setHitBySkill(boolean isHitBySkill) {
		this.isHitBySkill = isHitBySkill;
	}

	public boolean isWuDi() {
		return isWuDi;
	}

	public void setWuDi(boolean isWuDi) {
		this.isWuDi = isWuDi;
	}

}
