/*
 * Keeps the user's favorite stores, each a store code plus a first registration value, in the app
 * preferences through UserPrefs. Every change reads the saved list, edits it and writes the whole
 * list back with saveStores. All methods lock on the FavoriteStores class, and that lock is
 * reentrant, so addStore and removeStore can call getStores and indexOfStore while holding it. The
 * import methods turn server models into the stored entry type.
 */
package jp.co.zendazo.bookoffapp.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;

public class FavoriteStores {

    /**
     * Adds the store only when no entry has the same code, then saves and returns the list.
     * Example: saved [A, B] with code C gives [A, B, C]; code B leaves [A, B] and still writes it
     * back.
     */
    public static synchronized List<ApiFavoriteStorePutModel.FavoriteStore> addStore(
            @NonNull String store_cd, @NonNull String first_reg_dm
    ) {
        Logger.logDebug("zendazo",
                FavoriteStores.class.getSimpleName()
                        + "#"
                        + new Throwable().getStackTrace()[0].getMethodName()
        );

        List<ApiFavoriteStorePutModel.FavoriteStore> favorite_stores = getStores();

        int index = indexOfStore(store_cd);
        if (index < 0) {
            ApiFavoriteStorePutModel.FavoriteStore store = new ApiFavoriteStorePutModel.FavoriteStore();
            store.store_cd       = store_cd;
            store.first_reg_dm  = first_reg_dm;

            favorite_stores.add(store);
        }

        saveStores(favorite_stores);

        return favorite_stores;
    }

    /**
     * Appends every given store to the saved list without checking codes, so a store already
     * saved, or repeated in the input, ends up more than once; an empty input saves the list
     * unchanged.
     */
    public static synchronized void importStores(List<ApiFavoriteStoreModel.FavoriteStore> favorite_stores) {
        List<ApiFavoriteStorePutModel.FavoriteStore> list = getStores();

        for (ApiFavoriteStoreModel.FavoriteStore store: favorite_stores) {
            ApiFavoriteStorePutModel.FavoriteStore s = new ApiFavoriteStorePutModel.FavoriteStore();
            s.store_cd = store.storeCd;
            s.first_reg_dm = store.firstRegDm;
            list.add(s);
        }

        saveStores(list);
    }

    /**
     * Returns the position of the first entry whose code equals the given one, or -1. Example:
     * saved [A, B, C] with code B stops the loop at index 1; code Z runs past all three and gives
     * -1.
     */
    public static int indexOfStore(@NonNull String store_cd) {
        synchronized (FavoriteStores.class) {
            Logger.logDebug("zendazo",
                    FavoriteStores.class.getSimpleName()
                            + "#"
                            + new Throwable().getStackTrace()[0].getMethodName()
            );

            boolean    found = false;
            int        index = 0;
            for (ApiFavoriteStorePutModel.FavoriteStore store: getStores()) {
                // equals is called on the saved code, so each saved entry needs a non-null code.
                if (store.store_cd.equals(store_cd)) {
                    found = true;
                    break;
                }
                index++;
            }

            return (found) ? index : -1;
        }
    }

    /**
     * When nothing has been saved yet it returns a new empty list, so callers can add to the
     * result and pass it to saveStores.
     */
    public static synchronized List<ApiFavoriteStorePutModel.FavoriteStore> getStores() {
        Logger.logDebug("zendazo",
                FavoriteStores.class.getSimpleName()
                        + "#"
                        + new Throwable().getStackTrace()[0].getMethodName()
        );

        ApiFavoriteStorePutModel model = UserPrefs.getInstance().getFavoriteStores();

        if (model == null) {
            return new ArrayList<>();
        }

        return model.favorite_stores;
    }

    /**
     * Removes only the first entry with the given code, then saves and returns the list; an
     * unknown code saves the list unchanged.
     */
    public static synchronized List<ApiFavoriteStorePutModel.FavoriteStore> removeStore(@NonNull String store_cd) {
        Logger.logDebug("zendazo",
                FavoriteStores.class.getSimpleName()
                        + "#"
                        + new Throwable().getStackTrace()[0].getMethodName()
        );

        List<ApiFavoriteStorePutModel.FavoriteStore> favorite_stores = getStores();

        // The index comes from a second read of the preferences, but both reads happen under the
        // same lock with no save between them.
        int index = indexOfStore(store_cd);
        if (index > -1) {
            favorite_stores.remove(index);
        }
        saveStores(favorite_stores);
        return favorite_stores;
    }

    /**
     * Wraps the list in a new model and hands it to UserPrefs, replacing whatever was saved
     * before.
     */
    public static synchronized void saveStores(List<ApiFavoriteStorePutModel.FavoriteStore> favorite_stores) {
        Logger.logDebug("zendazo",
                FavoriteStores.class.getSimpleName()
                        + "#"
                        + new Throwable().getStackTrace()[0].getMethodName()
        );
        ApiFavoriteStorePutModel model = new ApiFavoriteStorePutModel();
        model.favorite_stores = favorite_stores;
        UserPrefs.getInstance().setFavoriteStores(model);
    }

    /**
     * Replaces the saved list with the member's stores, unlike importStores, which appends; an
     * empty input clears the favorites.
     */
    public static synchronized void importMemberStores(List<ApiMemberModel.FavoriteStore> favorite_stores) {
        Logger.logDebug("zendazo",
                FavoriteStores.class.getSimpleName()
                        + "#"
                        + new Throwable().getStackTrace()[0].getMethodName()
        );

        List<ApiFavoriteStorePutModel.FavoriteStore> list = new ArrayList<>();
        for (ApiMemberModel.FavoriteStore store: favorite_stores) {
            ApiFavoriteStorePutModel.FavoriteStore s = new ApiFavoriteStorePutModel.FavoriteStore();
            s.store_cd = store.storeCd;
            s.first_reg_dm = store.firstRegDm;
            list.add(s);
        }

        saveStores(list);
    }

    /**
     * Does the same replacement as importMemberStores, but takes the favorite-store model's
     * entries.
     */
    public static synchronized void importFavoriteStores(List<ApiFavoriteStoreModel.FavoriteStore> favorite_stores) {
        Logger.logDebug("zendazo",
                FavoriteStores.class.getSimpleName()
                        + "#"
                        + new Throwable().getStackTrace()[0].getMethodName()
        );

        List<ApiFavoriteStorePutModel.FavoriteStore> list = new ArrayList<>();
        for (ApiFavoriteStoreModel.FavoriteStore store: favorite_stores) {
            ApiFavoriteStorePutModel.FavoriteStore s = new ApiFavoriteStorePutModel.FavoriteStore();
            s.store_cd = store.storeCd;
            s.first_reg_dm = store.firstRegDm;
            list.add(s);
        }

        saveStores(list);
    }
}
