/*
 * Turns WorkManager input Data into an Intent and hands it to WorkIntentHandler. doWork walks
 * every input key and asks getValueType which typed getter to read it with. It copies each value
 * into a Bundle and then sets the Intent action from the "action" entry. Any key not listed in
 * getValueType is copied as a String.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Set;

import jp.quavalor.popinfo.sdk.manager.WorkIntentHandler;

/**
 * Work の入力データを Intent に変換して処理へ渡す Worker
 */
public class PopinfoWorker extends Worker {
    /** 値タイプの種類 */
    public static final int TYPE_STRING = 0;
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_LONG = 2;
    public static final int TYPE_INT = 3;

    private static final Boolean FALSE_VALUE = false;

    /** 処理アクションキー */
    public static final String EXTRA_ACTION = "action";

    public PopinfoWorker(@NonNull Context context,
                         @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * キーに対応する値タイプを取得する
     * @param key : 取得対象キー
     * @return タイプ種別（String、Boolean、Long、Int
     */
    public static int getValueType(String key) {
        // The type is picked by exact key name. For example, "time" is read as long, the two
        // Bluetooth adapter state keys as int, and "action" falls to String.
        switch (key) {
            case "location_received":
            case "location_timeout" : {
                return TYPE_BOOLEAN;
            }
            case "time" : {
                return TYPE_LONG;
            }
            case "android.bluetooth.adapter.extra.STATE":
            case "android.bluetooth.adapter.extra.PREVIOUS_STATE": {
                return TYPE_INT;
            }
            default : {
                return TYPE_STRING;
            }
        }
    }

    /**
     * Work で処理を行う
     * @return 処理結果
     */
    @NonNull
    @Override
    public Result doWork() {
        Bundle bundle = new Bundle();
        Set<String> keys = getInputData().getKeyValueMap().keySet();
        for (String key : keys) {
            switch (getValueType(key)) {
                case TYPE_BOOLEAN : {
                    // Data returns the given default when a value is missing or stored under
                    // another type: false, 0 or -1 below, and null from getString.
                    bundle.putBoolean(key, getInputData().getBoolean(key, FALSE_VALUE));
                } break;

                case TYPE_INT : {
                    bundle.putInt(key, getInputData().getInt(key, 0));
                } break;

                case TYPE_LONG : {
                    bundle.putLong(key, getInputData().getLong(key, -1));
                } break;

                default : {
                    bundle.putString(key, getInputData().getString(key));
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The action is read back from the extras, so putExtras must come first. With no "action"
        // input the action stays null.
        intent.setAction(intent.getStringExtra(EXTRA_ACTION));
        WorkIntentHandler.handleIntent(getApplicationContext(), intent);
        // Success is reported whenever handleIntent returns, so WorkManager does not retry this
        // work.
        return Result.success();
    }
}
