/*
 * Gives typed, named access to the app's saved settings: each method returns a field object bound
 * to one key and its default, and reads and writes go through that object to the preferences file
 * opened in the constructor. The settings cover first-run and ignored-version flags, vibration,
 * saved-state counters, mesh name and cloud rights, the last lamp state and the floating button's
 * lock and position. Writes go through the field objects or, for isFirstIn, through the editor
 * from edit().
 */
package com.belretor.oden.dxyled_telink.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Backed by the private "MyPrefs" file. Renaming any key string below orphans
 * values already stored under the old key.
 */
public final class AppPrefs extends SharedPreferencesHelper {

    public AppPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; any other object opening "MyPrefs" with this
        // mode, such as PrefsReader, sees the same values.
        super(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
    }

    public AppPrefsEditor edit() {
        // Each call wraps the same preferences in a fresh editor; its changes reach the file only
        // when the editor's apply() is called.
        return new AppPrefsEditor(getSharedPreferences());
    }

    /*首次使用标志*/
    public BooleanPrefField isFirstIn() {
        return booleanField("isFirstIn", true);
    }

    /*记录用户忽略的版本*/
    public StringPrefField ignoreVersion() {
        return stringField("ignoreVersion", "");
    }

    //震动开关
    public BooleanPrefField shockEnable() {
        return booleanField("shockEnable", false);
    }

    //震动强度
    public IntPrefField shockLevel() {
        return intField("shockLevel", 1);
    }

    //记录灯的记忆状态保存个数
    public IntPrefField lampInfoSaveNum() {
        return intField("lampInfoSaveNum", 0);
    }

    //记录软件灯的记忆状态保存个数
    public IntPrefField softStateSaveNum() {
        // The stored key starts with a capital S, unlike the method name.
        return intField("SoftStateSaveNum", 0);
    }

    //用户的meshName
    public StringPrefField userMeshName() {
        // An unset name reads as the four-letter string "null", not as Java null or an empty
        // string, so code testing for no name must compare against that string.
        return stringField("userMeshName", "null");
    }

    public StringPrefField userMeshNameId() {
        return stringField("userMeshNameId", "null");
    }

    //默认命名编码
    public IntPrefField defaultNameIndex() {
        return intField("defaultNameIndex", 1);
    }

    //APP与Service之间的时间偏差
    public LongPrefField timeDelayFromService() {
        return longField("timeDelayFromService", 0L);
    }

    //灯开关控制序列
    public IntPrefField handleCount() {
        return intField("handleCount", 0);
    }

    //标记注册用户是否邦定
    public BooleanPrefField boundMeshNameFlag() {
        // Stored under "isBoundMeshName"; the key, not the method name, identifies the value.
        return booleanField("isBoundMeshName", false);
    }

    //云权限
    public IntPrefField userRight() {
        return intField("userRight", 0);
    }

    //云权限详细信息
    public StringPrefField userRightDetail() {
        return stringField("userRightDetail", "null");
    }

    public IntPrefField lampType() {
        return intField("lampType", 0);
    }

    public BooleanPrefField isOpen() {
        return booleanField("isOpen", false);
    }

    public IntPrefField lampLight() {
        return intField("lampLight", 0);
    }

    public IntPrefField lampTemp() {
        return intField("lampTemp", 0);
    }

    /*悬浮按钮是否锁定*/
    public BooleanPrefField floatBtnLockedFlag() {
        return booleanField("isFloatBtnLocked", false);
    }

    public FloatPrefField floatBtnX() {
        // The defaults of 720 and 640 apply only until a position is first written.
        return floatField("floatBtnX", 720.0F);
    }

    public FloatPrefField floatBtnY() {
        return floatField("floatBtnY", 640.0F);
    }

    public static final class AppPrefsEditor extends EditorHelper<AppPrefsEditor> {
        AppPrefsEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Only isFirstIn has an editor field; other keys are written through their own field
         * objects.
         */
        public BooleanPrefEditorField<AppPrefsEditor> isFirstIn() {
            return booleanField("isFirstIn");
        }
    }
}
