/*
 * Exposes the generated styleable index arrays under fixed names, so custom views can pass them
 * when reading their XML attributes.
 */
package app.styles;

import jp.co.zendazo.bookoffapp.R;

/**
 * The attribute sets that the custom views read, declared in res/values/attrs.xml. The views read
 * each value by its position in the set, so the order of the declarations there fixes it.
 */
public final class AttrIds {

    /** 0 the title, then the item visibilities: 1 backward, 3 logo, 5 cart, 6 close, 8 favorite, 9 forward, 10 left arrow, 13 title. */
    public static final int[] ZendaZoToolbar = R.styleable.ZendaZoToolbar;

    /** 0 the corner radius. */
    public static final int[] RoundRectFrameLayout = R.styleable.RoundRectFrameLayout;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private AttrIds() {
    }
}
