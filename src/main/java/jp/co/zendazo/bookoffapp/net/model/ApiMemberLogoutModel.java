/*
 * Gson mapping for the logout response, which carries only meta with exec_time.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMemberLogoutModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

}
