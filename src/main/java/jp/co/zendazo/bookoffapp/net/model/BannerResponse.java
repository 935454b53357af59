package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the banner reply. The "result" object holds the "banners" list, and each banner
 * has an image URL and a link. The classes are Serializable, so they can be put in a Bundle.
 */
public class BannerResponse implements Serializable {

    public static class Data implements Serializable {
        @Expose
        @SerializedName("banners")
        public List<Banner> banners;
    }

    public static class Banner implements Serializable {
        @Expose
        @SerializedName("image_url")
        public String imageUrl;

        @Expose
        @SerializedName("link")
        public String link;
    }

    @Expose
    @SerializedName("result")
    public Data data = new Data();
}
