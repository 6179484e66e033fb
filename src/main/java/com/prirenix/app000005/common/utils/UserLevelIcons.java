/*
 * Maps a numeric user level to one of fifty level icon drawables, user_level_1 through
 * user_level_50.
 */
package com.prirenix.app000005.common.utils;

import com.prirenix.app000005.R;

public class UserLevelIcons {
    public static int getUserLevelIcon(int level) {
        // Levels above 50 share the top icon, so 51 and 1000 both return user_level_50, the same
        // drawable as level 50.
        if (level > 50) return R.drawable.user_level_50;

        // Each level from 1 to 50 maps to the drawable with the same number, for example level 7
        // returns user_level_7. Adding an icon for a higher level means raising the cap in the
        // check above and adding a case here.
        switch (level) {
            case 1:
                return R.drawable.user_level_1;
            case 2:
                return R.drawable.user_level_2;
            case 3:
                return R.drawable.user_level_3;
            case 4:
                return R.drawable.user_level_4;
            case 5:
                return R.drawable.user_level_5;
            case 6:
                return R.drawable.user_level_6;
            case 7:
                return R.drawable.user_level_7;
            case 8:
                return R.drawable.user_level_8;
            case 9:
                return R.drawable.user_level_9;
            case 10:
                return R.drawable.user_level_10;
            case 11:
                return R.drawable.user_level_11;
            case 12:
                return R.drawable.user_level_12;
            case 13:
                return R.drawable.user_level_13;
            case 14:
                return R.drawable.user_level_14;
            case 15:
                return R.drawable.user_level_15;
            case 16:
                return R.drawable.user_level_16;
            case 17:
                return R.drawable.user_level_17;
            case 18:
                return R.drawable.user_level_18;
            case 19:
                return R.drawable.user_level_19;
            case 20:
                return R.drawable.user_level_20;
            case 21:
                return R.drawable.user_level_21;
            case 22:
                return R.drawable.user_level_22;
            case 23:
                return R.drawable.user_level_23;
            case 24:
                return R.drawable.user_level_24;
            case 25:
                return R.drawable.user_level_25;
            case 26:
                return R.drawable.user_level_26;
            case 27:
                return R.drawable.user_level_27;
            case 28:
                return R.drawable.user_level_28;
            case 29:
                return R.drawable.user_level_29;
            case 30:
                return R.drawable.user_level_30;
            case 31:
                return R.drawable.user_level_31;
            case 32:
                return R.drawable.user_level_32;
            case 33:
                return R.drawable.user_level_33;
            case 34:
                return R.drawable.user_level_34;
            case 35:
                return R.drawable.user_level_35;
            case 36:
                return R.drawable.user_level_36;
            case 37:
                return R.drawable.user_level_37;
            case 38:
                return R.drawable.user_level_38;
            case 39:
                return R.drawable.user_level_39;
            case 40:
                return R.drawable.user_level_40;
            case 41:
                return R.drawable.user_level_41;
            case 42:
                return R.drawable.user_level_42;
            case 43:
                return R.drawable.user_level_43;
            case 44:
                return R.drawable.user_level_44;
            case 45:
                return R.drawable.user_level_45;
            case 46:
                return R.drawable.user_level_46;
            case 47:
                return R.drawable.user_level_47;
            case 48:
                return R.drawable.user_level_48;
            case 49:
                return R.drawable.user_level_49;
            case 50:
                return R.drawable.user_level_50;
            // Zero and negative levels fall through to here and show the level 1 icon, so a level
            // of 0 or -3 returns user_level_1.
            default:
                return R.drawable.user_level_1;
        }
    }
}
