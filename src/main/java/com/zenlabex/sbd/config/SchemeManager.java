/*
 * Builds one app-wide look (colors, typefaces, text sizes, button shape and progress drawables)
 * from a passport number and a language. initSchemeManager hashes the number with
 * RetrieveTravelDocument.sha256String and passes the hash to getAirlineCode to get a code. A
 * switch on that code then sets every field, and the getters only read those fields back.
 * getConnectionString hashes the same input separately to pick a gateway base URL, so one input
 * selects both the look and the endpoint. The shared object comes from getInstance, and
 * initSchemeManager has to run before any getter; until then the ints and floats read 0 and the
 * typefaces read null.
 */
package com.zenlabex.sbd.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.zenlabex.sbd.R;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocument;

/**
 * The class declares no constructor, so the implicit one leaves every field at its Java default
 * until initSchemeManager runs.
 */
public class SchemeManager {

    /**
     * These are ARGB ints from Color.parseColor. A "#RRGGBB" string gets alpha 0xFF, so "#FFFFFF"
     * becomes 0xFFFFFFFF, which a Java int holds as -1.
     */
    private int mainColor;
    private int backgroundColor;
    private int foregroundColor;
    private int headerColor;
    private int titleColor;
    private int buttonColor;
    private int fontColor;
    /**
     * These hold R.drawable resource ids, not color values.
     */
    private int progress_bar_1;
    private int progress_bar_2;
    private int pressedButtonColor;
    /**
     * Typefaces come from R.font. The HB branch sets all four to null, so their getters can return
     * null even after initialisation.
     */
    private Typeface FONT_TITLE;
    private Typeface FONT_HEADER;
    private Typeface MAIN_FONT;
    private Typeface FONT_BUTTON;
    /**
     * Each branch sets this to one of 0, 6, 15, 24 or 150.
     */
    private int buttonRadius;
    private boolean isCapitalBtn;
    private boolean isBoldBtn;
    /**
     * Every branch sets header 20, title 23 and body 18. Only HB changes the button size, to 20
     * instead of 16.
     */
    private float button_size, font_size, title_size, header_size;

    /**
     * getInstance creates this on first use, and it is kept in a static field, so every later
     * caller sees the values from the last initSchemeManager call.
     */
    private static SchemeManager instance = null;

    /**
     * The first call builds the object with all fields at their defaults, and each later call
     * returns that same object. The null check and the assignment run without a lock.
     */
    public static SchemeManager getInstance() {
        if (instance == null) {
            instance = new SchemeManager();
        }
        return instance;
    }

    /**
     * Every branch, default included, assigns every field, so a second call replaces the whole
     * earlier scheme instead of mixing two of them.
     */
    public void initSchemeManager(Context context, String passportNo, String lang) {

        // A hash string that matches none of getAirlineCode's labels yields "", which no case
        // below matches.
        String airlineCode = getAirlineCode(RetrieveTravelDocument.sha256String(passportNo));

        // A switch on a String compares with equals, so "" and any code without a case of its own
        // run the default branch.
        switch (airlineCode) {
            case "CI":
                mainColor = Color.parseColor("#17181C");
                backgroundColor = Color.parseColor("#F1F3F6");
                foregroundColor = Color.parseColor("#F1F3F6");
                headerColor = Color.parseColor("#17181C");
                titleColor = Color.parseColor("#17181C");
                buttonColor = Color.parseColor("#23569D");
                pressedButtonColor = Color.parseColor("#23569D");
                fontColor = Color.parseColor("#17181C");

                // lang only matters in this branch. Any value other than exactly "ENG" (the
                // comparison is case-sensitive) picks notosans, and a null lang throws
                // NullPointerException here.
                if (lang.equals("ENG")) {
                    // ResourcesCompat.getFont loads the font at once and throws
                    // Resources.NotFoundException if the id does not exist.
                    this.MAIN_FONT = ResourcesCompat.getFont(context, R.font.roboto_regular);
                    this.FONT_HEADER = ResourcesCompat.getFont(context, R.font.roboto_regular);
                    this.FONT_TITLE = ResourcesCompat.getFont(context, R.font.roboto_regular);
                    this.FONT_BUTTON = ResourcesCompat.getFont(context, R.font.roboto_regular);
                } else {
                    this.MAIN_FONT = ResourcesCompat.getFont(context, R.font.notosans);
                    this.FONT_HEADER = ResourcesCompat.getFont(context, R.font.notosans);
                    this.FONT_TITLE = ResourcesCompat.getFont(context, R.font.notosans);
                    this.FONT_BUTTON = ResourcesCompat.getFont(context, R.font.notosans);
                }

                // Each named branch except UO uses its own suffixed pair of progress drawables. UO
                // and default share the unsuffixed pair.
                progress_bar_1 = R.drawable.ssbd_progress_bar_1_ci;
                progress_bar_2 = R.drawable.ssbd_progress_bar_2_ci;
                isCapitalBtn = true;
                isBoldBtn = false;
                buttonRadius = 24;

                header_size = 20F;
                title_size = 23F;
                font_size = 18F;
                button_size = 16F;
                break;
            case "SQ":
                mainColor = Color.parseColor("#00266B");
                backgroundColor = Color.parseColor("#F0F0F0");
                foregroundColor = Color.parseColor("#FFFFFF");
                headerColor = Color.parseColor("#00266B");
                titleColor = Color.parseColor("#946E31");
                buttonColor = Color.parseColor("#00266B");
                pressedButtonColor = Color.parseColor("#0C234C");
                fontColor = Color.parseColor("#2C2C2C");
                this.MAIN_FONT = ResourcesCompat.getFont(context, R.font.proximanova_regular);
                this.FONT_HEADER = ResourcesCompat.getFont(context, R.font.sigvar_serial_bold);
                this.FONT_TITLE = ResourcesCompat.getFont(context, R.font.proximanova_bold);
                this.FONT_BUTTON = ResourcesCompat.getFont(context, R.font.proximanova_bold);

                progress_bar_1 = R.drawable.ssbd_progress_bar_1_sq;
                progress_bar_2 = R.drawable.ssbd_progress_bar_2_sq;

                isCapitalBtn = true;
                isBoldBtn = false;
                buttonRadius = 6;

                header_size = 20F;
                title_size = 23F;
                font_size = 18F;
                button_size = 16F;
                break;
            // UO assigns exactly the same values as the default branch, so a hash mapped to UO
            // looks the same as an unmatched hash. Editing only one of the two makes them differ.
            case "UO":
                mainColor = Color.parseColor("#6f2b90");
                backgroundColor = Color.parseColor("#FFFFFF");
                foregroundColor = Color.parseColor("#6f2b90");
                titleColor = Color.parseColor("#6f2b90");

                headerColor = Color.parseColor("#FFFFFF");
                buttonColor = Color.parseColor("#6f2b90");
                pressedButtonColor = Color.parseColor("#6f2b90");
                fontColor = Color.parseColor("#6f2b90");
                this.MAIN_FONT = ResourcesCompat.getFont(context, R.font.pluto_medium);
                this.FONT_HEADER = ResourcesCompat.getFont(context, R.font.pluto_bold);
                this.FONT_TITLE = ResourcesCompat.getFont(context, R.font.pluto_bold);
                this.FONT_BUTTON = ResourcesCompat.getFont(context, R.font.pluto_bold);
                progress_bar_1 = R.drawable.ssbd_progress_bar_1;
                progress_bar_2 = R.drawable.ssbd_progress_bar_2;

                isCapitalBtn = true;
                isBoldBtn = false;
                buttonRadius = 0;

                header_size = 20F;
                title_size = 23F;
                font_size = 18F;
                button_size = 16F;
                break;

            case "BR":
                mainColor = Color.parseColor("#4a7d6b");
                backgroundColor = Color.parseColor("#FFFFFF");
                foregroundColor = Color.parseColor("#4a7d6b");
                headerColor = Color.parseColor("#FFFFFF");
                titleColor = Color.parseColor("#878787");
                buttonColor = Color.parseColor("#4a7d6b");
                pressedButtonColor = Color.parseColor("#4a7d6b");
                fontColor = Color.parseColor("#878787");
                this.MAIN_FONT = ResourcesCompat.getFont(context, R.font.montserrat_regular);
                this.FONT_HEADER = ResourcesCompat.getFont(context, R.font.montserrat_regular);
                this.FONT_TITLE = ResourcesCompat.getFont(context, R.font.montserrat_regular);
                this.FONT_BUTTON = ResourcesCompat.getFont(context, R.font.montserrat_regular);

                progress_bar_1 = R.drawable.ssbd_progress_bar_1_br;
                progress_bar_2 = R.drawable.ssbd_progress_bar_2_br;

                isCapitalBtn = true;
                isBoldBtn = false;
                buttonRadius = 15;

                header_size = 20F;
                title_size = 23F;
                font_size = 18F;
                button_size = 16F;
                break;
            case "HX":
                mainColor = Color.parseColor("#C1182E");
                backgroundColor = Color.parseColor("#F3F3F3");
                foregroundColor = Color.parseColor("#C1182E");
                headerColor = Color.parseColor("#FFFFFF");
                titleColor = Color.parseColor("#000000");
                buttonColor = Color.parseColor("#C1182E");
                pressedButtonColor = Color.parseColor("#C1182E");
                fontColor = Color.parseColor("#000000");

                this.MAIN_FONT = ResourcesCompat.getFont(context, R.font.notosans);
                this.FONT_HEADER = ResourcesCompat.getFont(context, R.font.notosans_bold);
                this.FONT_TITLE = ResourcesCompat.getFont(context, R.font.notosans_bold);
                this.FONT_BUTTON = ResourcesCompat.getFont(context, R.font.notosans_bold);

                progress_bar_1 = R.drawable.ssbd_progress_bar_1_hx;
                progress_bar_2 = R.drawable.ssbd_progress_bar_2_hx;

                isCapitalBtn = true;
                isBoldBtn = false;
                buttonRadius = 15;

                header_size = 20F;
                title_size = 23F;
                font_size = 18F;
                button_size = 16F;
                break;
            // This branch has no typefaces of its own: the four font fields are null, so the
            // layouts' default fonts show.
            case "HB":
                mainColor = Color.parseColor("#0085AD");
                backgroundColor = Color.parseColor("#FFFFFF");
                foregroundColor = Color.parseColor("#0085AD");
                headerColor = Color.parseColor("#FFFFFF");
                titleColor = Color.parseColor("#000000");
                buttonColor = Color.parseColor("#0085AD");
                pressedButtonColor = Color.parseColor("#0085AD");
                fontColor = Color.parseColor("#000000");
                this.MAIN_FONT = null;
                this.FONT_HEADER = null;
                this.FONT_TITLE = null;
                this.FONT_BUTTON = null;

                progress_bar_1 = R.drawable.ssbd_progress_bar_1_hb;
                progress_bar_2 = R.drawable.ssbd_progress_bar_2_hb;

                // HB is the only branch with isCapitalBtn false and isBoldBtn true.
                isCapitalBtn = false;
                isBoldBtn = true;
                buttonRadius = 150;

                header_size = 20F;
                title_size = 23F;
                font_size = 18F;
                button_size = 20F;
                break;
            // This branch is reached for the empty code from an unmatched hash and for the codes
            // XX and TS, which have no case here.
            default:
                mainColor = Color.parseColor("#6f2b90");
                backgroundColor = Color.parseColor("#FFFFFF");
                foregroundColor = Color.parseColor("#6f2b90");
                titleColor = Color.parseColor("#6f2b90");
                headerColor = Color.parseColor("#FFFFFF");
                buttonColor = Color.parseColor("#6f2b90");
                pressedButtonColor = Color.parseColor("#6f2b90");
                fontColor = Color.parseColor("#6f2b90");

                this.MAIN_FONT = ResourcesCompat.getFont(context, R.font.pluto_medium);
                this.FONT_HEADER = ResourcesCompat.getFont(context, R.font.pluto_bold);
                this.FONT_TITLE = ResourcesCompat.getFont(context, R.font.pluto_bold);
                this.FONT_BUTTON = ResourcesCompat.getFont(context, R.font.pluto_bold);

                progress_bar_1 = R.drawable.ssbd_progress_bar_1;
                progress_bar_2 = R.drawable.ssbd_progress_bar_2;

                isCapitalBtn = true;
                isBoldBtn = false;
                buttonRadius = 0;

                header_size = 20F;
                title_size = 23F;
                font_size = 18F;
                button_size = 16F;
                break;
        }
    }

    /**
     * Before initSchemeManager runs, this and the other color getters return 0, a fully
     * transparent black.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    /**
     * This returns a drawable resource id, which is 0 until initSchemeManager sets it.
     */
    public int getProgress_bar_1() {
        return progress_bar_1;
    }

    public int getProgress_bar_2() {
        return progress_bar_2;
    }

    /**
     * This and the other three typeface getters return null before initialisation and after the HB
     * branch.
     */
    public Typeface getFONT_TITLE() {
        return FONT_TITLE;
    }

    public Typeface getFONT_HEADER() {
        return FONT_HEADER;
    }

    public Typeface getMAIN_FONT() {
        return MAIN_FONT;
    }

    public Typeface getFONT_BUTTON() {
        return FONT_BUTTON;
    }

    public int getButtonRadius() {
        return buttonRadius;
    }

    public int getPressedButtonColor() {
        return pressedButtonColor;
    }

    /**
     * Before initialisation this returns false, the field's default.
     */
    public boolean isCapitalBtn() {
        return isCapitalBtn;
    }

    /**
     * This and the other size getters return 0F until initSchemeManager sets them.
     */
    public float getButton_size() {
        return button_size;
    }

    public float getFont_size() {
        return font_size;
    }

    public float getTitle_size() {
        return title_size;
    }

    public float getHeader_size() {
        return header_size;
    }

    // Maps a SHA-256 hash to an airline code; unknown hashes give an empty string.
    public String getAirlineCode(String hashPassportNo) {
        // The switch below has no default, so a hash that matches no label returns this empty
        // string.
        String airlineCode = "";
        // The labels are compared with String.equals, so the argument must match exactly, down to
        // the lowercase hex letters. A null argument throws NullPointerException.
        switch (hashPassportNo) {
            case "586fd348533c0a66edaeb30e5e7a61742c89e44213bdb329988505483dd1b0c2":
            case "d5c252a61b4f1251811231ebe19acabf19e7799e472df942ceaf29945776b5c5":
            case "aacbcdd90fdd16a805c8c9db917872db572e40659fca66bf1ae7c8fa3236b4ff":
                airlineCode = "BR";
                break;
            case "c0031ad510745b28993e5cd9bb83ee830dec0329a3195a5f75eb1f963baa818d":
            case "1cc5e95feaa66db04f8b30f597b90426271cec00c724f2a4b1cff9e15046ff7e":
            case "55b24be5c1ef57359772f4bf47555ad759cb9e596d917f965a437b50c87fdbaf":
                airlineCode = "HX";
                break;
            case "2359a6f818d8692ee77184f190de106b1459db5ae617a55bfd50c01d4a74f21c":
            case "e341805a004ed781aa66f132d9c2a9f21d807bb2b6247733358906e3a0a7fc40":
            case "4397b39906e35a5f6cfdb784e6423efda1cb585255b1f0eae2722e3114a135e1":
                airlineCode = "UO";
                break;
            case "3ca6b25466f80bfa2946029d4c3fcff55186315a365a3a05c7c4691e70c8e54b":
            case "89d69ecff5644df1e4a17ecb9d92c6feaaf9e0d32bce3e01e73bc3f2287fd1da":
            case "f44fe395196673eec3f1b1729d09502a8f98d07416dd6554febeda3e9c83f31e":
                airlineCode = "CI";
                break;
            // XX and TS are returned here, but initSchemeManager has no case for them, so those
            // inputs get the default scheme.
            case "3cf90b71e5efd82b8080a9394f7c890e97c66bc81134192cf189b08cf06aa1b7":
                airlineCode = "XX";
                break;
            case "2bd66e833582d0f98d2e2c38f397a3cdf56371a1f488939d8561619a304cb07a":
            case "f9a8d0e41e6ab6dde9c5b0c71bac8e30d8c8f72c6ebf87fcc46e6d86b71400f2":
                airlineCode = "TS";
                break;
            case "376c3bc0f34d57edb41a621e73f7da10d64c083dc3dac4f852c9f58bd2981d35":
            case "ecbbd1659b3c0ff78c6e7c9c89ed06ef02f9d81203dc9c53d80183535930f11b":
            case "387e5f32607acfe1a54af6d57f53c30235e76df2a16c5e248e2b5b8f4fd268d2":
                airlineCode = "SQ";
                break;
            case "7b27ae53682147794b32495ed769633af144a931ac8f8ec7d4a56f5385559540":
            case "cb22627d96530e6d0a9ec2f9febc09fa833c27a70e250727c31f5d04004bdb0f":
            case "6ae28d89cfbccc096988a65a155a55427a0597eac975a4ddbe7ba6a13f01c99d":
                airlineCode = "HB";
                break;
        }
        return airlineCode;
    }

    // Picks the gateway URL by the SHA-256 hash of the input; unknown hashes give an empty string.
    public String getConnectionString(String passportNo) {

        // This stays empty when no label matches, and the empty string then becomes the fallback
        // passed to System.getProperty.
        String connectionString = "";
        // The input is hashed with the same function initSchemeManager uses, so one passport
        // number selects both its scheme and its gateway.
        String hashPassportNo = RetrieveTravelDocument.sha256String(passportNo);

        // Every hash that getAirlineCode recognises appears in one of the three groups below. A
        // few labels here have no airline code, so those inputs get a gateway URL but the default
        // scheme.
        switch (hashPassportNo) {
            case "f28ea35520e9f3e7c743b9e9bedbd69e9578a59dda5dc7c225ed7548c6625b2d":
            case "586fd348533c0a66edaeb30e5e7a61742c89e44213bdb329988505483dd1b0c2":
            case "1cc5e95feaa66db04f8b30f597b90426271cec00c724f2a4b1cff9e15046ff7e":
            case "e341805a004ed781aa66f132d9c2a9f21d807bb2b6247733358906e3a0a7fc40":
            case "f44fe395196673eec3f1b1729d09502a8f98d07416dd6554febeda3e9c83f31e":
            case "387e5f32607acfe1a54af6d57f53c30235e76df2a16c5e248e2b5b8f4fd268d2":
            case "6ae28d89cfbccc096988a65a155a55427a0597eac975a4ddbe7ba6a13f01c99d":
                connectionString = "https://gateway-two.example:2053/FRSMobileGateway/";
                break;
            case "3cf90b71e5efd82b8080a9394f7c890e97c66bc81134192cf189b08cf06aa1b7":
            case "376c3bc0f34d57edb41a621e73f7da10d64c083dc3dac4f852c9f58bd2981d35":
            case "c0031ad510745b28993e5cd9bb83ee830dec0329a3195a5f75eb1f963baa818d":
            case "3ca6b25466f80bfa2946029d4c3fcff55186315a365a3a05c7c4691e70c8e54b":
            case "91ffaccee6684f088755b1f8962cc531c0aa7e2de7734f7db1cd1a06f76b31a4":
            case "cb22627d96530e6d0a9ec2f9febc09fa833c27a70e250727c31f5d04004bdb0f":
            case "d5c252a61b4f1251811231ebe19acabf19e7799e472df942ceaf29945776b5c5":
            case "4397b39906e35a5f6cfdb784e6423efda1cb585255b1f0eae2722e3114a135e1":
            case "f9a8d0e41e6ab6dde9c5b0c71bac8e30d8c8f72c6ebf87fcc46e6d86b71400f2":
                connectionString = "https://gateway-one.example:2053/FRSMobileGateway/";
                break;
            case "d818e584e9123b21b79d1fe578750f38c3b09fbd3182e8954f34860e5016f447":
            case "ecbbd1659b3c0ff78c6e7c9c89ed06ef02f9d81203dc9c53d80183535930f11b":
            case "7b27ae53682147794b32495ed769633af144a931ac8f8ec7d4a56f5385559540":
            case "2359a6f818d8692ee77184f190de106b1459db5ae617a55bfd50c01d4a74f21c":
            case "2bd66e833582d0f98d2e2c38f397a3cdf56371a1f488939d8561619a304cb07a":
            case "89d69ecff5644df1e4a17ecb9d92c6feaaf9e0d32bce3e01e73bc3f2287fd1da":
            case "55b24be5c1ef57359772f4bf47555ad759cb9e596d917f965a437b50c87fdbaf":
            case "aacbcdd90fdd16a805c8c9db917872db572e40659fca66bf1ae7c8fa3236b4ff":
                connectionString = "https://gateway-three.example:2053/FRSMobileGateway/";
                break;
            default:
                break;
        }
        // The setting sbd.gateway.url, when set, points every gateway call elsewhere (e.g. a stand-in).
        return System.getProperty("sbd.gateway.url", connectionString);
    }
}
