package android.qjsg.ayx.data;

import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.ui.Council;
import android.qjsg.ayx.utils.Tools;

/**
 * @ClassName: HeroData
 * @Description: 武将数据
 */
public class HeroData {

	public int x; // 英雄的X坐标
	public int y; // 英雄的Y坐标
	public int id; // 英雄的ID
	public String name; // 英雄的名称
	public String sayWord; // 英雄说的话
	public int type; // 英雄的类型
	public int horde; // 英雄所属阵营(0为己方)
	/**
	 * Scale in tenths. 10 leaves base attributes unchanged, and 15 multiplies them by 1.5, rounded
	 * down.
	 */
	public int heroDifficulty = 10; // 英雄难度

	// 等级
	public int level = 1; // 英雄的等级
	public int starLevel = 1; // 武将的星级
	public int quality; // 星级对应的品质颜色

	public int vit; // 体(影响血量)
	public int str; // 力(影响攻击力)
	public int agi; // 敏(影响暴击率、闪避率)

	/**
	 * Read these through getMaxHp/getHp. The raw fields differ from unscaled values by a factor of
	 * Tools.magicNumber.
	 */
	public int maxHp; // 总HP(放大魔数倍保存)
	public int hp; // 当前HP(放大魔数倍保存)

	public int atk; // 攻击力
	public int cri; // 暴击率(0-100)
	public int dodge; // 闪避率(0-100)

	public float aspd; // 攻击间隔
	public int range; // 攻击范围
	public int speed; // 移动速度

	public int restrainType; // 克制类型 (弓箭=2≈骑兵=3≈步兵=4≈谋士=1)
	public int beRestrainType; // 被克制类型(步兵=4≈骑兵=3≈弓箭=2≈谋士=1)
	/**
	 * Indexed by type - 1, so type must be 1 to 5; any other value throws
	 * ArrayIndexOutOfBoundsException. Type 1 restrains 2, 2 restrains 3, 3 restrains 4, and 4
	 * restrains 1.
	 */
	private int x_restrain_y[] = { 2, 3, 4, 1, -1 }; // 克制值 (弓箭=2≈骑兵=3≈步兵=4≈谋士=1≈无克制=-1)
	/**
	 * This is the inverse of the table above: 1 is restrained by 4, 2 by 1, 3 by 2 and 4 by 3. The
	 * no-restraint values -1 and -2 differ, so a type-5 restrain value never equals a type-5
	 * be-restrained value.
	 */
	private int x_beRestrain_y[] = { 4, 1, 2, 3, -2 }; // 被克制值(步兵=4≈骑兵=3≈弓箭=2≈谋士=1≈无克制=-2)

	public int skillCD; // 技能冷却时间
	public int skillDurationCD; // 技能持续时间
	public int skillDotCD; // 技能持续伤害

	public int attackedCount; // 武将被攻击的次数
	public boolean isInjured; // 武将是否受伤
	public boolean isAttacking; // 武将是否正在攻击中
	public boolean isMove; // 武将是否正在移动中
	public boolean isDead; // 武将是否已经死亡
	public boolean isPlayDeadOver; // 武将是否播放完倒下动画
	public boolean isCanRemove; // 武将是否可以清除了
	public boolean isXuanyun; // 武将是否眩晕
	public boolean isInfectDot; // 是否染毒中
	public boolean isFrozen; // 是否被冰冻中
	public boolean isHitBySkill; // 是否被技能命中中
	public boolean isWuDi; // 是否处于无敌状态中
	public boolean isUsedSkill; // 是否已使用技能

	public boolean isJianGong; // 是否减攻状态
	public int injuredValue; // 受伤数值
	public int lessInjuryValue; // 减免的受伤数值

	public int dotValue; // 毒武将的每秒中毒伤害值
	public int beDurationTime; // 武将被持续伤害时间
	public int beDotTime; // 武将被持续伤害的每秒伤害持续时间

	public int useSkillHeroID; // 放技能的武将ID
	public int exp; // 击杀获得的经验
	public int nextExp; // 升级所需要的经验

	// 游戏难度
	public int exp_Difficulty1; // 简单难度对应的经验
	public int exp_Difficulty2; // 中等难度对应的经验
	public int exp_Difficulty3; // 困难难度对应的经验

	// 武将星级对应的加成
	private int[] starRates = new int[] { 10, 12, 14, 16, 20 };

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

	public String getSayWord() {
		return sayWord;
	}

	public void setSayWord(String sayWord) {
		this.sayWord = sayWord;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getHorde() {
		return horde;
	}

	public void setHorde(int horde) {
		this.horde = horde;
	}

	public int getHeroDifficulty() {
		return heroDifficulty;
	}

	public void setHeroDifficulty(int heroDifficulty) {
		this.heroDifficulty = heroDifficulty;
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
	 * @return starLevel
	 */
	public int getStarLevel() {
		return starLevel;
	}

	/**
	 * @param starLevel
	 *            the starLevel to set
	 */
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	/**
	 * @return quality
	 */
	public int getQuality() {
		return quality;
	}

	/**
	 * @param quality
	 *            the quality to set
	 */
	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setQualityByStarLevel(int starLevel) {
		// Star levels 1 to 5 map to RGB colours. Any other level leaves quality unchanged.
		if (starLevel == 1) {
			setQuality(0xFFFFFF);
		} else if (starLevel == 2) {
			setQuality(0x00B050);
		} else if (starLevel == 3) {
			setQuality(0x0070C0);
		} else if (starLevel == 4) {
			setQuality(0x7030A0);
		} else if (starLevel == 5) {
			setQuality(0xFFC000);
		}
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
	public void setVit(int vit, int addVit) {
		// Reads heroDifficulty, horde, starLevel and level, so set those first. Only horde 0 gets
		// star and level growth. Other hordes keep this line's result and ignore addVit. Example:
		// vit 20, difficulty 10, star 2 (rate 12) and level 3 give 20*10*12/100 = 24 plus
		// 2*20*10*12/1000 = 4, so 28 before addVit. Each level adds a tenth of the star-scaled
		// base.
		this.vit = vit * heroDifficulty / 10;
		if (horde == 0) {
			// 属性增加计算(注意：因为有小数，因此运算次序很重要，很容易降到0)
			this.vit = vit * heroDifficulty * starRates[starLevel - 1] / 100 + (level - 1) * vit * heroDifficulty * starRates[starLevel - 1] / 1000;
			this.vit += addVit;// 军师加成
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
	public void setStr(int str, int addStr) {
		// Same formula and preconditions as setVit.
		this.str = str * heroDifficulty / 10;
		if (horde == 0) {
			// 属性增加计算(注意：因为有小数，因此运算次序很重要，很容易降到0)
			this.str = str * heroDifficulty * starRates[starLevel - 1] / 100 + (level - 1) * str * heroDifficulty * starRates[starLevel - 1] / 1000;
			this.str += addStr;// 军师加成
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
	public void setAgi(int agi, int addAgi) {
		// Same formula and preconditions as setVit.
		this.agi = agi * heroDifficulty / 10;
		if (horde == 0) {
			// 属性增加计算(注意：因为有小数，因此运算次序很重要，很容易降到0)
			this.agi = agi * heroDifficulty * starRates[starLevel - 1] / 100 + (level - 1) * agi * heroDifficulty * starRates[starLevel - 1] / 1000;
			this.agi += addAgi;// 军师加成
		}
	}

	/**
	 * @return maxHp
	 */
	public int getMaxHp() {
		return maxHp / Tools.magicNumber;
	}

	/**
	 * @param vit
	 *            the vit used to compute maxHp
	 */
	public void setMaxHp(int vit, boolean isUseCouncil) {
		// Takes the final vit: vit 28 gives 1060 before any bonus. The percentage is applied
		// before scaling by Tools.magicNumber, so getMaxHp returns it exactly. hp is not changed
		// here.
		this.maxHp = 500 + 20 * vit;
		// Hero council bonuses all come from row 4 of Council.c_LevelUp_Pro. Column j applies only
		// once COUNCIL_SKILL_Levels[4] exceeds j: hp uses 0, atk 1, cri 2, dodge 3.
		if (isUseCouncil && horde == 0) {// 援军加成
			if (DataManagement.COUNCIL_SKILL_Levels[4] > 0) {
				this.maxHp = maxHp * (Council.c_LevelUp_Pro[4][0] + 100) / 100;
			}
		}
		// 血量放大魔数倍
		this.maxHp = maxHp * Tools.magicNumber;
	}

	public int getHp() {
		return hp / Tools.magicNumber;
	}

	public void setHp(int hp) {
		// Stored scaled, with no clamping to 0 or to maxHp.
		this.hp = Tools.magicNumber * hp;
	}

	public void changeHp(int hp) {
		// Round-trips through getHp, so any part of the raw hp below Tools.magicNumber is dropped.
		setHp(getHp() + hp);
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
		// Example: str 28 gives 50 + 56 = 106 before the percentage bonus.
		this.atk = 50 + 2 * str;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (DataManagement.COUNCIL_SKILL_Levels[4] > 1) {
				this.atk = atk * (Council.c_LevelUp_Pro[4][1] + 100) / 100;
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
		// Integer division: agi 44 gives 2 and agi 45 gives 3. The council bonus adds flat points,
		// and nothing caps the result at 100.
		this.cri = agi / 15;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (DataManagement.COUNCIL_SKILL_Levels[4] > 2) {
				this.cri += Council.c_LevelUp_Pro[4][2];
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
		this.dodge = agi / 15;
		if (isUseCouncil && horde == 0) {// 援军加成
			if (DataManagement.COUNCIL_SKILL_Levels[4] > 3) {
				this.dodge += Council.c_LevelUp_Pro[4][3];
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
	public void setRange(int range) {
		this.range = range;
	}

	/**
	 * @return speed
	 */
	public int getSpeed() {
		return speed;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getNextExp() {
		return nextExp;
	}

	public void setNextExp(int level) {
		// Equals 100 * level * (level + 1): level 1 needs 200, level 2 needs 600, level 3 needs
		// 1200.
		this.nextExp = level * level * 100 + level * 100;
	}

	/**
	 * @return exp_Difficulty1
	 */
	public int getExp_Difficulty1() {
		return exp_Difficulty1;
	}

	/**
	 * @param exp_Difficulty1
	 *            the exp_Difficulty1 to set
	 */
	public void setExp_Difficulty1(int exp_Difficulty1) {
		this.exp_Difficulty1 = exp_Difficulty1;
	}

	/**
	 * @return exp_Difficulty2
	 */
	public int getExp_Difficulty2() {
		return exp_Difficulty2;
	}

	/**
	 * @param exp_Difficulty2
	 *            the exp_Difficulty2 to set
	 */
	public void setExp_Difficulty2(int exp_Difficulty2) {
		this.exp_Difficulty2 = exp_Difficulty2;
	}

	/**
	 * @return exp_Difficulty3
	 */
	public int getExp_Difficulty3() {
		return exp_Difficulty3;
	}

	/**
	 * @param exp_Difficulty3
	 *            the exp_Difficulty3 to set
	 */
	public void setExp_Difficulty3(int exp_Difficulty3) {
		this.exp_Difficulty3 = exp_Difficulty3;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int levelDifficulty) {
		// Difficulties 0, 1 and 2 select the three stored values. Any other value leaves exp
		// unchanged.
		if (levelDifficulty == 0) {
			this.exp = getExp_Difficulty1();
		} else if (levelDifficulty == 1) {
			this.exp = getExp_Difficulty2();
		} else if (levelDifficulty == 2) {
			this.exp = getExp_Difficulty3();
		}
	}

	public int getRestrainType() {
		return restrainType;
	}

	public void setRestrainType(int type) {
		// The parameter shadows the type field, and only the argument is used.
		this.restrainType = x_restrain_y[type - 1];
	}

	public int getBeRestrainType() {
		return beRestrainType;
	}

	public void setBeRestrainType(int type) {
		this.beRestrainType = x_beRestrain_y[type - 1];
	}

	public int getSkillCD() {
		return skillCD;
	}

	public void setSkillCD(int skillCD) {
		this.skillCD = skillCD;
	}

	public int getSkillDurationCD() {
		return skillDurationCD;
	}

	public void setSkillDurationCD(int skillDurationCD) {
		this.skillDurationCD = skillDurationCD;
	}

	public int getSkillDotCD() {
		return skillDotCD;
	}

	public void setSkillDotCD(int skillDotCD) {
		this.skillDotCD = skillDotCD;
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

	public boolean isUsedSkill() {
		return isUsedSkill;
	}

	public void setUsedSkill(boolean isUsedSkill) {
		this.isUsedSkill = isUsedSkill;
	}

	public boolean isFrozen() {
		return isFrozen;
	}

	public void setFrozen(boolean isFrozen) {
		this.isFrozen = isFrozen;
	}

	public int getLessInjuryValue() {
		return lessInjuryValue;
	}

	public void setLessInjuryValue(int lessInjuryValue) {
		this.lessInjuryValue = lessInjuryValue;
	}

	public int getInjuredValue() {
		return injuredValue;
	}

	public void setInjuredValue(int injuredValue) {
		this.injuredValue = injuredValue;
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

	public boolean isJianGong() {
		return isJianGong;
	}

	public void setJianGong(boolean isJianGong) {
		this.isJianGong = isJianGong;
	}

}
