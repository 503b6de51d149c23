/*
 * Holds one shared set of theme values (colors, typefaces, corner radii and a bypassDG flag) and
 * selects them from a hashed baCode. initSchemeManager maps the hash to a short airline code
 * through getAirlineCode, then a switch on that code fills every theme field at once, loading
 * fonts through loadFontOrDefault. Callers get the single instance from getInstance, call
 * initSchemeManager once with a Context, and then read values through the getters.
 * getConnectionString is a separate lookup from the same hashes to an endpoint string and reads
 * none of the theme state.
 */
package com.obvonia.ssbd.common.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

/**
 * Singleton class to centralize app theme configurations based on baCode.
 * Provides color schemes and font settings based on hashed baCode.
 */
public class SchemeManager {
    /**
     * Lazily created by getInstance and shared by every caller, so one initSchemeManager call
     * changes the theme seen everywhere.
     */
    private static SchemeManager instance;

    /**
     * All color fields hold packed ARGB ints from Color.parseColor, and they stay 0 until
     * initSchemeManager runs, because int fields default to zero.
     */
    private int backgroundColor;
    private int opticalBackgroundColor;
    private int mainColor;
    private int foregroundColor;
    private int headerColor;
    private int titleColor;
    private int buttonColor;
    private int pressedButtonColor;
    private int cardviewColor;
    /**
     * The three Typeface fields are null until initSchemeManager runs, and afterwards are never
     * null for a missing font name, since loadFontOrDefault falls back to Typeface.DEFAULT.
     */
    private Typeface MAIN_FONT;
    private Typeface FONT_HEADER;
    private Typeface FONT_TITLE;
    private int fontColor;
    /**
     * Plain ints whose unit is not fixed here; each branch below sets buttonRadius and cardRadius
     * to the same value (6, 8, 15 or 24).
     */
    private int buttonRadius;
    private int cardRadius;

    /**
     * False until initSchemeManager runs; afterwards true for BR, SQ, AK, KE and the default
     * branch, and false for CX, HX, CI and UO.
     */
    private boolean bypassDG;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SchemeManager() {}

    /***
     * Initialize the SchemeManager with the provided context, airline code and language.
     * @param context   The application context.
     * @param baCode    Hashed baCode.
     * @param language  Language code.
     */
    public void initSchemeManager(Context context, String baCode, String language) {
        // An unknown hash gives "" here, which no case matches, so it falls to the default branch;
        // a null baCode throws NullPointerException, because a switch on a null String does.
        String airlineCode = getAirlineCode(baCode);

        // Every branch, default included, assigns all sixteen theme fields, so calling this again
        // replaces the whole theme and leaves no values from an earlier code behind.
        switch (airlineCode) {
            // opticalBackgroundColor uses the #AARRGGBB form with alpha 0xBF (191 of 255, about
            // 75% opaque); for most codes its RGB part repeats backgroundColor, e.g. #BFFFFFFF
            // over #FFFFFF here.
            case "BR":
                mainColor = Color.parseColor("#4a7d6b");
                backgroundColor = Color.parseColor("#FFFFFF");
                opticalBackgroundColor = Color.parseColor("#BFFFFFFF");
                foregroundColor = Color.parseColor("#4a7d6b");
                headerColor = Color.parseColor("#FFFFFF");
                titleColor = Color.parseColor("#878787");
                buttonColor = Color.parseColor("#4a7d6b");
                pressedButtonColor = Color.parseColor("#4a7d6b");
                cardviewColor = Color.parseColor("#F3F3F3");
                fontColor = Color.parseColor("#878787");
                MAIN_FONT = loadFontOrDefault(context, "montserrat_regular");
                FONT_HEADER = loadFontOrDefault(context, "montserrat_regular");
                FONT_TITLE = loadFontOrDefault(context, "montserrat_regular");
                buttonRadius = 15;
                cardRadius = 15;
                bypassDG = true;
                break;
            case "CX":
                mainColor = Color.parseColor("#367878");
                backgroundColor = Color.parseColor("#FFFFFF");
                opticalBackgroundColor = Color.parseColor("#BFFFFFFF");
                foregroundColor = Color.parseColor("#FFFFFF");
                headerColor = Color.parseColor("#2D2D2D");
                titleColor = Color.parseColor("#2D2D2D");
                buttonColor = Color.parseColor("#2C4036");
                pressedButtonColor = Color.parseColor("#2C4036");
                cardviewColor = Color.parseColor("#F9F9F9");
                fontColor = Color.parseColor("#2D2D2D");
                MAIN_FONT = loadFontOrDefault(context, "cathaysans_rg");
                FONT_HEADER = loadFontOrDefault(context, "gt_walsheim_pro_regular");
                FONT_TITLE = loadFontOrDefault(context, "gt_walsheim_pro_regular");
                buttonRadius = 24;
                cardRadius = 24;
                bypassDG = false;
                break;
            case "HX":
                mainColor = Color.parseColor("#C1182E");
                backgroundColor = Color.parseColor("#F3F3F3");
                opticalBackgroundColor = Color.parseColor("#BFF3F3F3");
                foregroundColor = Color.parseColor("#C1182E");
                headerColor = Color.parseColor("#FFFFFF");
                titleColor = Color.parseColor("#000000");
                buttonColor = Color.parseColor("#C1182E");
                pressedButtonColor = Color.parseColor("#C1182E");
                cardviewColor = Color.parseColor("#FFFFFF");
                fontColor = Color.parseColor("#000000");
                MAIN_FONT = loadFontOrDefault(context, "notosans");
                FONT_HEADER = loadFontOrDefault(context, "notosans_bold");
                FONT_TITLE = loadFontOrDefault(context, "notosans_bold");
                buttonRadius = 15;
                cardRadius = 15;
                bypassDG = false;
                break;
            case "CI":
                mainColor = Color.parseColor("#17181C");
                backgroundColor = Color.parseColor("#F1F3F6");
                opticalBackgroundColor = Color.parseColor("#BFF1F3F6");
                foregroundColor = Color.parseColor("#F1F3F6");
                headerColor = Color.parseColor("#17181C");
                titleColor = Color.parseColor("#17181C");
                buttonColor = Color.parseColor("#23569D");
                pressedButtonColor = Color.parseColor("#23569D");
                cardviewColor = Color.parseColor("#FFFFFF");
                fontColor = Color.parseColor("#17181C");
                // Exact, case-sensitive match: "ENG" picks roboto_regular, while "eng", "EN" or
                // any other value picks notosans; a null language throws NullPointerException
                // here, and only in this branch, since no other branch reads language.
                if (language.equals("ENG")) {
                    MAIN_FONT = loadFontOrDefault(context, "roboto_regular");
                    FONT_HEADER = loadFontOrDefault(context, "roboto_regular");
                    FONT_TITLE = loadFontOrDefault(context, "roboto_regular");
                } else {
                    MAIN_FONT = loadFontOrDefault(context, "notosans");
                    FONT_HEADER = loadFontOrDefault(context, "notosans");
                    FONT_TITLE = loadFontOrDefault(context, "notosans");
                }
                buttonRadius = 24;
                cardRadius = 24;
                bypassDG = false;
                break;
            // Together with the default branch, the only case whose pressedButtonColor (#0C234C)
            // differs from its buttonColor; every other branch uses the same color for both.
            case "SQ":
                mainColor = Color.parseColor("#00266B");
                backgroundColor = Color.parseColor("#F0F0F0");
                opticalBackgroundColor = Color.parseColor("#BFF0F0F0");
                foregroundColor = Color.parseColor("#FFFFFF");
                headerColor = Color.parseColor("#00266B");
                titleColor = Color.parseColor("#946E31");
                buttonColor = Color.parseColor("#00266B");
                pressedButtonColor = Color.parseColor("#0C234C");
                cardviewColor = Color.parseColor("#FFFFFF");
                fontColor = Color.parseColor("#2C2C2C");
                MAIN_FONT = loadFontOrDefault(context, "proximanova_regular");
                FONT_HEADER = loadFontOrDefault(context, "sigvar_serial_bold");
                FONT_TITLE = loadFontOrDefault(context, "proximanova_bold");
                buttonRadius = 6;
                cardRadius = 6;
                bypassDG = true;
                break;
            // Unlike most branches, opticalBackgroundColor here is translucent white (#BFFFFFFF)
            // rather than a translucent copy of backgroundColor (#F3F3F3).
            case "UO":
                mainColor = Color.parseColor("#6f2b90");
                backgroundColor = Color.parseColor("#F3F3F3");
                opticalBackgroundColor = Color.parseColor("#BFFFFFFF");
                foregroundColor = Color.parseColor("#6f2b90");
                titleColor = Color.parseColor("#6f2b90");
                headerColor = Color.parseColor("#FFFFFF");
                buttonColor = Color.parseColor("#6f2b90");
                pressedButtonColor = Color.parseColor("#6f2b90");
                cardviewColor = Color.parseColor("#FFFFFF");
                fontColor = Color.parseColor("#17181C");
                MAIN_FONT = loadFontOrDefault(context, "pluto_sans_regular");
                FONT_HEADER = loadFontOrDefault(context, "pluto_bold");
                FONT_TITLE = loadFontOrDefault(context, "pluto_bold");
                buttonRadius = 8;
                cardRadius = 8;
                bypassDG = false;
                break;
            case "AK":
                mainColor = Color.parseColor("#DF1D25");
                backgroundColor = Color.parseColor("#F3F3F3");
                opticalBackgroundColor = Color.parseColor("#BFF3F3F3");
                foregroundColor = Color.parseColor("#DF1D25");
                headerColor = Color.parseColor("#FFFFFF");
                titleColor = Color.parseColor("#000000");
                buttonColor = Color.parseColor("#DF1D25");
                pressedButtonColor = Color.parseColor("#DF1D25");
                cardviewColor = Color.parseColor("#FFFFFF");
                fontColor = Color.parseColor("#000000");
                MAIN_FONT = loadFontOrDefault(context, "notosans");
                FONT_HEADER = loadFontOrDefault(context, "notosans_bold");
                FONT_TITLE = loadFontOrDefault(context, "notosans_bold");
                buttonRadius = 15;
                cardRadius = 15;
                bypassDG = true;
                break;
            case "KE":
                mainColor = Color.parseColor("#051766");
                backgroundColor = Color.parseColor("#FCFDFF");
                opticalBackgroundColor = Color.parseColor("#BFFCFDFF");
                foregroundColor = Color.parseColor("#FFFFFF");
                headerColor = Color.parseColor("#051766");
                titleColor = Color.parseColor("#051766");
                buttonColor = Color.parseColor("#051766");
                pressedButtonColor = Color.parseColor("#051766");
                cardviewColor = Color.parseColor("#f7f7f7");
                fontColor = Color.parseColor("#051766");
                MAIN_FONT = loadFontOrDefault(context, "hanjin_group_sans");
                FONT_HEADER = loadFontOrDefault(context, "hanjin_group_sans");
                FONT_TITLE = loadFontOrDefault(context, "hanjin_group_sans");
                buttonRadius = 15;
                cardRadius = 15;
                bypassDG = true;
                break;
            // Reached for "" and also for the codes TS, HB and XX, which getAirlineCode can return
            // but which have no case above. Its values match the BR branch except for
            // pressedButtonColor (#6f2b90) and the noto fonts.
            default:
                mainColor = Color.parseColor("#4a7d6b");
                backgroundColor = Color.parseColor("#FFFFFF");
                opticalBackgroundColor = Color.parseColor("#BFFFFFFF");
                foregroundColor = Color.parseColor("#4a7d6b");
                headerColor = Color.parseColor("#FFFFFF");
                titleColor = Color.parseColor("#878787");
                buttonColor = Color.parseColor("#4a7d6b");
                pressedButtonColor = Color.parseColor("#6f2b90");
                cardviewColor = Color.parseColor("#F3F3F3");
                fontColor = Color.parseColor("#878787");
                MAIN_FONT = loadFontOrDefault(context, "notosans");
                FONT_HEADER = loadFontOrDefault(context, "notosans_bold");
                FONT_TITLE = loadFontOrDefault(context, "notosans_bold");
                buttonRadius = 15;
                cardRadius = 15;
                bypassDG = true;
                break;
        }
    }

    /**
     * Creates the instance on first call and returns the same one afterwards; the returned object
     * has no theme values until initSchemeManager is called on it.
     */
    public static SchemeManager getInstance() {
        if (instance == null) {
            instance = new SchemeManager();
        }
        return instance;
    }

    /**
     * Load a font from the font resources.
     * If the font is not found, log a warning and return the default font.
     * @param context  The application context.
     * @param fontName The name of the font resource.
     * @return The loaded Typeface or default Typeface.
     */
    public Typeface loadFontOrDefault(Context context, String fontName) {
        // getIdentifier looks the name up among the app's "font" resources by its resource name,
        // with no extension, and returns 0 when no such resource exists.
        int fontId = context.getResources().getIdentifier(fontName, "font", context.getPackageName());
        // A nonzero id means the resource was found, so ResourcesCompat resolves the Typeface for
        // it, including downloadable or XML font-family resources.
        if (fontId != 0) {
            return ResourcesCompat.getFont(context, fontId);
        } else {
            // A missing font does not throw; it logs a warning tagged "SchemeManager" and returns
            // the platform default typeface, so a theme may render in that typeface without any
            // error.
            Log.w("SchemeManager", "Font not found: " + fontName + ". Using default.");
            return Typeface.DEFAULT;
        }
    }

    /**
     * Each getter returns the stored field as is; colors are ARGB ints ready for APIs such as
     * setBackgroundColor, and they read 0 before initSchemeManager.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getOpticalBackgroundColor() {
        return opticalBackgroundColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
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

    public int getPressedButtonColor() {
        return pressedButtonColor;
    }

    public int getCardviewColor() {
        return cardviewColor;
    }

    /**
     * Returns null if initSchemeManager has not run yet; the same holds for getFONT_HEADER and
     * getFONT_TITLE.
     */
    public Typeface getMAIN_FONT() {
        return MAIN_FONT;
    }

    public Typeface getFONT_HEADER() {
        return FONT_HEADER;
    }

    public Typeface getFONT_TITLE() {
        return FONT_TITLE;
    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * Returns 0 before initSchemeManager runs, which a caller would apply as square corners.
     */
    public int getButtonRadius() {
        return buttonRadius;
    }

    public int getCardRadius() {
        return cardRadius;
    }

    /**
     * Returns false before initSchemeManager runs, so the flag reads false until a theme has been
     * chosen.
     */
    public boolean isBypassDG() {
        return bypassDG;
    }


    /***
     * Get the airline code for a hashed baCode.
     * @param baCode    Hashed baCode.
     * @return          Airline code, or an empty string if unknown.
     */
    public String getAirlineCode(String baCode) {
        // Matching is exact and case-sensitive on the whole string, so a hash with different
        // letter case or surrounding whitespace falls to default; most codes have three accepted
        // hashes.
        return switch (baCode) {
            case "c0031ad510745b28993e5cd9bb83ee830dec0329a3195a5f75eb1f963baa818d",
                 "1cc5e95feaa66db04f8b30f597b90426271cec00c724f2a4b1cff9e15046ff7e",
                 "55b24be5c1ef57359772f4bf47555ad759cb9e596d917f965a437b50c87fdbaf"
                    -> "HX";
            case "3ca6b25466f80bfa2946029d4c3fcff55186315a365a3a05c7c4691e70c8e54b",
                 "89d69ecff5644df1e4a17ecb9d92c6feaaf9e0d32bce3e01e73bc3f2287fd1da",
                 "f44fe395196673eec3f1b1729d09502a8f98d07416dd6554febeda3e9c83f31e"
                    -> "CI";
            case "8dbeebb05f77ca0df834b14c0f0c6b56ff48eecf6a12a5ac14e66e12705d4aa7",
                 "04249afd02fb4bc1948b983933beba6e78fb4c0dd5001eba4fc70c7489ab3489",
                 "2062910a7cfcdfa3247d360f13eef8f216b1e1830b01afb0602ef7b570eebaf9"
                    -> "AK";
            case "f28ea35520e9f3e7c743b9e9bedbd69e9578a59dda5dc7c225ed7548c6625b2d",
                 "91ffaccee6684f088755b1f8962cc531c0aa7e2de7734f7db1cd1a06f76b31a4",
                 "d818e584e9123b21b79d1fe578750f38c3b09fbd3182e8954f34860e5016f447"
                    -> "CX";
            case "2359a6f818d8692ee77184f190de106b1459db5ae617a55bfd50c01d4a74f21c",
                 "e341805a004ed781aa66f132d9c2a9f21d807bb2b6247733358906e3a0a7fc40",
                 "4397b39906e35a5f6cfdb784e6423efda1cb585255b1f0eae2722e3114a135e1"
                    -> "UO";
            case "50ca25a1da6be55e22b779a21501ca2d13b6fa3ddb4f711ffc785d0e9c621337",
                 "b6cccad0293468eca292f6457f5d6875d73873f02d3fa56c75f801cf8a566eb3",
                 "aae90681b51c0f5b81d760f64f0c0503d09c84233ac37ef71b49dfbb7b935587"
                    -> "KE";
            case "586fd348533c0a66edaeb30e5e7a61742c89e44213bdb329988505483dd1b0c2",
                 "d5c252a61b4f1251811231ebe19acabf19e7799e472df942ceaf29945776b5c5",
                 "aacbcdd90fdd16a805c8c9db917872db572e40659fca66bf1ae7c8fa3236b4ff"
                    -> "BR";
            // Only two hashes lead to TS; initSchemeManager has no TS case, so this code gets the
            // default theme.
            case "2bd66e833582d0f98d2e2c38f397a3cdf56371a1f488939d8561619a304cb07a",
                 "f9a8d0e41e6ab6dde9c5b0c71bac8e30d8c8f72c6ebf87fcc46e6d86b71400f2"
                    -> "TS";
            case "376c3bc0f34d57edb41a621e73f7da10d64c083dc3dac4f852c9f58bd2981d35",
                 "ecbbd1659b3c0ff78c6e7c9c89ed06ef02f9d81203dc9c53d80183535930f11b",
                 "387e5f32607acfe1a54af6d57f53c30235e76df2a16c5e248e2b5b8f4fd268d2"
                    -> "SQ";
            case "7b27ae53682147794b32495ed769633af144a931ac8f8ec7d4a56f5385559540",
                 "cb22627d96530e6d0a9ec2f9febc09fa833c27a70e250727c31f5d04004bdb0f",
                 "6ae28d89cfbccc096988a65a155a55427a0597eac975a4ddbe7ba6a13f01c99d"
                    -> "HB";
            // A single hash maps to XX, which also has no theme case and so gets the default
            // theme.
            case "3cf90b71e5efd82b8080a9394f7c890e97c66bc81134192cf189b08cf06aa1b7"
                    -> "XX";

            // The empty string stands for "unknown"; initSchemeManager routes it to its default
            // branch instead of failing.
            default -> "";
        };
    }

    /***
     * Get the airline SSBD connection string with hashed baCode.
     * @param baCode    Hashed baCode.
     * @return          SSBD connection string.
     */
    public String getConnectionString(String baCode) {
        // Groups the hashes by endpoint rather than by airline code: for each code, its accepted
        // hashes here are spread over the three endpoint strings (for HX, one hash lands in each
        // group). Like getAirlineCode, it needs an exact match and throws NullPointerException on
        // a null baCode.
        return switch (baCode) {
            case "c0031ad510745b28993e5cd9bb83ee830dec0329a3195a5f75eb1f963baa818d",
                 "3ca6b25466f80bfa2946029d4c3fcff55186315a365a3a05c7c4691e70c8e54b",
                 "8dbeebb05f77ca0df834b14c0f0c6b56ff48eecf6a12a5ac14e66e12705d4aa7",
                 "376c3bc0f34d57edb41a621e73f7da10d64c083dc3dac4f852c9f58bd2981d35",
                 "b6cccad0293468eca292f6457f5d6875d73873f02d3fa56c75f801cf8a566eb3",
                 "91ffaccee6684f088755b1f8962cc531c0aa7e2de7734f7db1cd1a06f76b31a4",
                 "cb22627d96530e6d0a9ec2f9febc09fa833c27a70e250727c31f5d04004bdb0f",
                 "d5c252a61b4f1251811231ebe19acabf19e7799e472df942ceaf29945776b5c5",
                 "f9a8d0e41e6ab6dde9c5b0c71bac8e30d8c8f72c6ebf87fcc46e6d86b71400f2",
                 "4397b39906e35a5f6cfdb784e6423efda1cb585255b1f0eae2722e3114a135e1",
                 "3cf90b71e5efd82b8080a9394f7c890e97c66bc81134192cf189b08cf06aa1b7"

                    -> "wss://172.16.1.192:8443/FRSMobileGateway/SBD";

            case "04249afd02fb4bc1948b983933beba6e78fb4c0dd5001eba4fc70c7489ab3489",
                 "2359a6f818d8692ee77184f190de106b1459db5ae617a55bfd50c01d4a74f21c",
                 "2bd66e833582d0f98d2e2c38f397a3cdf56371a1f488939d8561619a304cb07a",
                 "89d69ecff5644df1e4a17ecb9d92c6feaaf9e0d32bce3e01e73bc3f2287fd1da",
                 "7b27ae53682147794b32495ed769633af144a931ac8f8ec7d4a56f5385559540",
                 "ecbbd1659b3c0ff78c6e7c9c89ed06ef02f9d81203dc9c53d80183535930f11b",
                 "55b24be5c1ef57359772f4bf47555ad759cb9e596d917f965a437b50c87fdbaf",
                 "d818e584e9123b21b79d1fe578750f38c3b09fbd3182e8954f34860e5016f447",
                 "aacbcdd90fdd16a805c8c9db917872db572e40659fca66bf1ae7c8fa3236b4ff",
                 "aae90681b51c0f5b81d760f64f0c0503d09c84233ac37ef71b49dfbb7b935587"

                    -> "wss://gateway-ex.example:2087/FRSMobileGateway/SBD";

            case "f28ea35520e9f3e7c743b9e9bedbd69e9578a59dda5dc7c225ed7548c6625b2d",
                 "50ca25a1da6be55e22b779a21501ca2d13b6fa3ddb4f711ffc785d0e9c621337",
                 "586fd348533c0a66edaeb30e5e7a61742c89e44213bdb329988505483dd1b0c2",
                 "2062910a7cfcdfa3247d360f13eef8f216b1e1830b01afb0602ef7b570eebaf9",
                 "1cc5e95feaa66db04f8b30f597b90426271cec00c724f2a4b1cff9e15046ff7e",
                 "e341805a004ed781aa66f132d9c2a9f21d807bb2b6247733358906e3a0a7fc40",
                 "f44fe395196673eec3f1b1729d09502a8f98d07416dd6554febeda3e9c83f31e",
                 "387e5f32607acfe1a54af6d57f53c30235e76df2a16c5e248e2b5b8f4fd268d2",
                 "6ae28d89cfbccc096988a65a155a55427a0597eac975a4ddbe7ba6a13f01c99d"

                    -> "wss://gateway-ds.example:2087/FRSMobileGateway/SBD";


            // An unmatched hash gives "" instead of an endpoint, so callers need to check for the
            // empty string before opening a connection.
            default -> "";
        };
    }
}
