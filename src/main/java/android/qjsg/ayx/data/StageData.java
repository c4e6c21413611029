package android.qjsg.ayx.data;

/**
 * @ClassName: StageData
 * @Description: 关卡数据(每行对应一个关卡 LEVEL 0-15)
 */
public class StageData {

	/**
	 * Per level: percentages of 步兵, 枪兵, 骑兵 and 弓兵, read cumulatively by AI.addSoldier. The
	 * rows follow the army named in SelectLevel.str_wujiang (平均, 步兵, 枪兵 or 骑兵).
	 */
	public static int[][] soldiersTypeRate = {
			{ 25, 25, 25, 25 }, { 55, 15, 15, 15 }, { 15, 55, 15, 15 }, { 15, 15, 55, 15 },
			{ 15, 15, 55, 15 }, { 25, 25, 25, 25 }, { 55, 15, 15, 15 }, { 55, 15, 15, 15 },
			{ 15, 15, 55, 15 }, { 15, 15, 55, 15 }, { 25, 25, 25, 25 }, { 15, 55, 15, 15 },
			{ 55, 15, 15, 15 }, { 25, 25, 25, 25 }, { 25, 25, 25, 25 }, { 25, 25, 25, 25 } };// 兵种比例

	/**
	 * Per level: percentages of waves with 1 and 2 soldiers; the rest bring 3. Level 0, the
	 * tutorial's, sends one soldier a wave.
	 */
	public static int[][] soldiersCountRate = {
			{ 100, 0 }, { 78, 16 }, { 75, 17 }, { 72, 19 }, { 70, 20 }, { 67, 21 }, { 64, 23 }, { 62, 24 },
			{ 59, 25 }, { 56, 27 }, { 54, 28 }, { 51, 29 }, { 48, 31 }, { 46, 32 }, { 43, 33 }, { 40, 35 } };// 每波出兵数比例

	/**
	 * Per level: shortest and longest delay to the next wave, in tenths of a second.
	 */
	public static int[][] timeInterval = {
			{ 80, 100 }, { 49, 68 }, { 47, 67 }, { 46, 65 }, { 45, 63 }, { 43, 62 }, { 42, 60 }, { 41, 58 },
			{ 39, 57 }, { 38, 55 }, { 37, 53 }, { 35, 52 }, { 34, 50 }, { 33, 48 }, { 31, 47 }, { 30, 45 } };// 出兵间隔

	/**
	 * Level 0 matches SelectLevel's "杀死敌方20个小兵".
	 */
	public static int[] needToKilledSoldierCount = { 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50 };// 需要击杀的小兵数

	public static int[] base_enemy_HP_MAX = { 2000, 2400, 2800, 3200, 3600, 4000, 4400, 4800, 5200, 5600, 6000, 6400,
			6800, 7200, 7600, 8000 };// 敌方军营血量

	public static int[] enemyHeroSkillRate = { 30, 33, 36, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66, 69, 72, 75 };// 敌将放技能几率

	/**
	 * Tenths: enemy hero scale = heroDifficulty + LEVEL * add1 + (LEVEL_Difficulty - 1) * add2.
	 */
	public static int heroDifficulty = 10, heroDifficultyAdd1 = 3, heroDifficultyAdd2 = 10;// 敌将难度

	/**
	 * Tenths: enemy soldier scale = soldierDifficulty + LEVEL * add1 + LEVEL_Difficulty * add2.
	 */
	public static int soldierDifficulty = 10, soldierDifficultyAdd1 = 1, soldierDifficultyAdd2 = 3;// 小兵难度
}
