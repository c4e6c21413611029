/*
 * Holds the game's shared state as static fields: tuning constants, quality colours, battle flags
 * and the progress arrays that NeedSave copies to and from its save buffers. The static block
 * gives each progress array its new-game values, and initXML fills the hero and soldier lists
 * through XMLRead. Because everything is static, any code that writes these arrays changes what
 * the next save records.
 */
package android.qjsg.ayx.save;

import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.data.SoldierData;
import android.qjsg.ayx.data.XMLRead;
import android.qjsg.ayx.xml.XmlPullParserException;

import java.util.Vector;

public class DataManagement {
    public static final int tsf_Barracks_HP =1000;// 兵营初始血量tsf_Barracks_HP
    public static final int tsf_Barracks_HP_LevelUp =500;// 兵营血量升级加成tsf_Barracks_HP_LevelUp
    public static final int tsf_FOOD =100;// 粮草数tsf_FOOD
    public static final int tsf_FOOD_LevelUp =10;// 粮草数升级加成tsf_FOOD_LevelUp
    public static final int tsf_FOOD_recover =20;// 粮草恢复量tsf_FOOD_recover
    public static final int tsf_FOOD_recover_LevelUp =2;// 粮草恢复量升级加成tsf_FOOD_recover_LevelUp
    /**
     * RGB colours without an alpha byte, one per hero quality tier from white to gold.
     */
    public static final int PUB_HERO_quality_WHITE =0xffffff;
    public static final int PUB_HERO_quality_GREEN =0x00B050;
    public static final int PUB_HERO_quality_BLUE =0x0070C0;
    public static final int PUB_HERO_quality_PURPLE =0x7030A0;
    public static final int PUB_HERO_quality_GOLD =0xFFC000;
    /**
     * Replaced wholesale by initXML rather than appended to.
     */
    public static Vector<HeroData> heroData;//英雄数据
    public static Vector<SoldierData> soldierData;
    /** false while the menu shows its cover; Menu sets it once the cover slides away. */
    public static boolean isNotShowAnykey;
    public static final byte PUB_WINE_GL =0;
    public static final byte PUB_WINE_DK =1;
    public static boolean isAttackEnemyBase;
    public static boolean isAttackOwnBase;
    public static boolean killed_HeroOwn;//击败过我的英雄
    public static boolean killed_HeroEnemy;
    public static int killed_SoldierCount;

    public static boolean isGameOver, isGameWin, isEnemyHeroAppear;//敌方英雄出现
    public static boolean isTeach;
    public static int LEVEL, LEVEL_Difficulty, selectHeroID;
    public static int[] LEVELDATA;//关卡编号
    public static int[] YUANBAO;
    public static int[] VIPLEVER;
    // 每个武将20项存档数据
    public static int[][] SAVEHERODATA;
    public static int[] PROPNUM;
    public static int[] COUNCIL_SKILL_Levels;//议政数据
    public static int[] tsflevel;//投石
    public static int[][] barLevel;//兵营
    public static int[] WUJIN;
    public static int[] TIME;
    public static int[] FIRST;
    public static int[] MUSIC;
    public static int[][] renWu;
    public static final int COUNCIL_Soldier_BU = 0;
    public static final int COUNCIL_Soldier_QIANG = 1;
    public static final int COUNCIL_Soldier_QI = 2;
    public static final int COUNCIL_Soldier_GONG = 3;
    public static final int COUNCIL_HERO = 4;
    public static final int tsfMaxLevel = 10;
    public static final int HeroCount_MAX = 16;
    static {
        // LEVELDATA starts with 0 followed by fifteen -1 entries, sixteen in all.
        LEVELDATA = new int[]{0, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
        YUANBAO = new int[2];
        VIPLEVER = new int[]{-1, -1, -1, -1, -1,};
        // Only the first hero row starts with 1 in its first two fields; every other row has -1
        // there.
        SAVEHERODATA = new int[][]
                {
                        {1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                        {-1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                };
        // Nine entries, all 0 except index 7, which starts at 1.
        PROPNUM = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 0};
        COUNCIL_SKILL_Levels = new int[5];// 0:普通士兵，1:强弩手，2:骑兵，3:攻城兵，4:英雄
        tsflevel = new int[3];// tsf
        // Four rows of two values, each starting as {1, 0}. NeedSave's saveData8 is fixed at 4 by
        // 2, so both must change together.
        barLevel = new int[][]{{1, 0}, {1, 0}, {1, 0}, {1, 0},};// 兵营血量
        WUJIN=new int[]{-1,-1};
        TIME=new int[1];
        FIRST=new int[]{-1};
        MUSIC=new int[2];
        renWu=new int[][]{{0,8},{1,2},{0,50},{0,2}};
    }
    /**
     * Both lists are set to empty vectors before parsing. If XmlPullParserException is thrown they
     * stay empty rather than null, or heroData alone is filled if only the soldier parse fails.
     * The exception is only printed.
     */
    public static void initXML(){
        heroData = new Vector();
        soldierData = new Vector();
        XMLRead xml = new XMLRead();
        try {
            heroData = xml.heroXML();
            soldierData = xml.soldierXML();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }
}
