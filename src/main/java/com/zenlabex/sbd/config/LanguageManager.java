/*
 * Holds the user-facing texts about scanning travel documents as public static strings and
 * switches them between English, Traditional Chinese and Simplified Chinese. The defaults are the
 * English texts, so the strings can be read before init is ever called. getInstance returns a
 * lazily created singleton that gives callers an object to call init on. Because init overwrites
 * the shared static fields rather than instance fields, a language change is seen by every reader
 * of LanguageManager at once. Language codes other than ENG, CHT and CHS leave the current texts
 * untouched.
 */
package com.zenlabex.sbd.config;

public class LanguageManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LanguageManager INSTANCE;

    /**
     * These defaults mirror the ENG branch of init, and code that reads them before init sees
     * exactly these values; keep both copies in step when an English text changes.
     */
    public static String continueText = "Continue";
    public static String skip = "Skip";
    public static String ok = "OK";
    public static String settings = "Settings";
    public static String cancel = "Cancel";
    public static String startScanning = "Start Scanning";
    /**
     * The \n inside a text is a real line break in the displayed message, while the +
     * concatenation only splits the source line.
     */
    public static String beforeScan = "Move around your Travel Document\n" +
            "until the electronic chip is detected";
    public static String scanning = "Hold your phone and document steadily";
    public static String readIntroHeader = "To further authenticate your\n" +
            "travel document";
    public static String readIntroDesc = "Place your smartphone\n" +
            "on the top of the travel document\n" +
            "and hold it steadily";
    /**
     * Fields are not final, so init can reassign them; any class can also overwrite them directly
     * because they are public.
     */
    public static String readIntroRetry = "Still unable to scan? Skip the authentication";
    public static String scanSuccess = "Travel document read successfully";
    public static String scanError = "There was a problem reading the travel document.\n" +
            "Please try again";
    public static String scanErrorNoTryAgain = "There was a problem reading the travel document.";
    public static String invalidTravelDocument = "Invalid travel document";
    public static String nameCheckFail = "Name verification failed";
    public static String timeout = "Cannot detect your Travel Document";
    public static String notEligible = "Not eligible for this service";
    public static String nfcError = "NFC error";
    public static String nfcNotSupport = "Your device do not support NFC.";
    public static String generalError = "The system is experiencing an unexpected error, please try again";
    public static String cameraPermi = "Please grant the camera permission";
    public static String cameraAccess = "Camera access is required for photo taking";
    public static String cameraSetting = "Please go to settings to grant the camera permission";

    public static String skipReading = "Do you want to skip reading travel document?";
    public static String nextTD = "Do you have other travel documents to scan?";
    public static String yes = "Yes";
    public static String no = "No";

    public static String nextPax = "Next passenger";
    public static String scannedTD = "This travel document has been scanned";
    public static String continueScan = "Please continue to scan travel document";
    public static String tryAgain = "Please try again";

    /**
     * Each language variant of this text names the airport's privacy policy in its own script.
     */
    public static String linkText = "Please click here to refer the Privacy Policy of "
            + "Hong Kong International Airport";

    public static String backText = "Enter your information without scanning travel document";

    public static String scanIntroHeader = "Scan your travel document";
    public static String scanIntroDesc = "Open your travel document and\n" +
            "fit the document page\n" +
            "into the frame in the app";
    public static String scanIntroBtn = "Start Scanning";

    public static String verification = "Verification";
    public static String error = "Error";
    public static String success = "Success";
    public static String ready = "Ready to Scan";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LanguageManager() {
        // prevent instantiation
    }

    public static LanguageManager getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (LanguageManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LanguageManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Codes are compared case-sensitively with equals called on the constant, so null, "eng" or
     * any other code falls through every branch and changes nothing.
     */
    public void init(String currLanguage) {
        // ENG reassigns every field, which restores the English texts after an earlier CHT or CHS
        // call.
        if ("ENG".equals(currLanguage)) {
            continueText = "Continue";
            skip = "Skip";
            ok = "OK";
            settings = "Settings";
            cancel = "Cancel";
            startScanning = "Start Scanning";
            beforeScan = "Move around your Travel Document\n" +
                    "until the electronic chip is detected";
            scanning = "Hold your phone and document steadily";
            scanSuccess = "Travel document read successfully";
            scanError = "There was a problem reading the travel document.\n" +
                    "Please try again";
            scanErrorNoTryAgain = "There was a problem reading the travel document.";
            invalidTravelDocument = "Invalid travel document";
            nameCheckFail = "Name verification failed";
            timeout = "Cannot detect your Travel Document";
            notEligible = "Not eligible for this service";
            nfcError = "NFC error";
            nfcNotSupport = "Your device do not support NFC.";
            generalError = "The system is experiencing an unexpected error, please try again";
            cameraPermi = "Please grant the camera permission";
            cameraAccess = "Camera access is required for photo taking";
            cameraSetting = "Please go to settings to grant the camera permission";
            skipReading = "Do you want to skip reading travel document?";
            nextTD = "Do you have other travel documents to scan?";
            yes = "Yes";
            no = "No";
            nextPax = "Next passenger";
            scannedTD = "This travel document has been scanned";
            continueScan = "Please continue to scan travel document";
            tryAgain = "Please try again";
            linkText = "Please click here to refer the Privacy Policy of "
                    + "Hong Kong International Airport";
            backText = "Enter your information without scanning travel document";
            scanIntroHeader = "Scan your travel document";
            scanIntroDesc = "Open your travel document and\n" +
                    "fit the document page\n" +
                    "into the frame in the app";
            scanIntroBtn = "Start Scanning";
            readIntroHeader = "To further authenticate your\n" +
                    "travel document";
            readIntroDesc = "Place your smartphone\n" +
                    "on the top of the travel document\n" +
                    "and hold it steadily";
            readIntroRetry = "Still unable to scan? Skip the authentication";
            verification = "Verification";
            error = "Error";
            success = "Success";
            ready = "Ready to Scan";
        } else if("CHT".equals(currLanguage)) {
            continueText = "繼續";
            skip = "跳過";
            ok = "確定";
            settings = "設定";
            cancel = "取消";
            startScanning = "開始掃描";
            // The Chinese texts put line breaks directly inside one literal instead of splitting
            // the literal across source lines.
            beforeScan = "請移動您的旅行證件，\n直至證件上的電子晶片能被偵測";
            scanning = "請保持您手機及旅行證件靜止";
            scanSuccess = "旅遊證件讀取成功";
            // Unlike the English text, this keeps both sentences on one line without a line break.
            scanError = "讀取旅遊證件時出現問題。 請再試一次";
            scanErrorNoTryAgain = "讀取旅遊證件時出現問題。";
            invalidTravelDocument = "無效的旅遊證件";
            nameCheckFail = "姓名驗證失敗";
            timeout = "未能偵測您的證件";
            notEligible = "不符合此服務的使用條件";
            nfcError = "NFC 錯誤";
            nfcNotSupport = "您的設備不支援 NFC";
            generalError = "系統發生錯誤，請重試";
            cameraPermi = "請授予相機權限";
            cameraAccess = "拍照需要使用相機權限";
            cameraSetting = "請轉到設置授予相機權限";
            skipReading = "你想跳過讀取旅遊證件步驟嗎?";
            nextTD = "你是否還有其他旅遊證件需要掃描?";
            yes = "是";
            no = "否";
            nextPax = "下一位旅客";
            scannedTD = "這個旅遊證件已經掃描過";
            continueScan = "請繼續掃描旅遊證件";
            tryAgain = "請重試";
            linkText = "請按此參閱香港國際機場的私隱政策";
            backText = "在不掃描您的旅行證件的情況下輸入個人資料";
            scanIntroHeader = "掃描您的旅遊證件";
            scanIntroDesc = "打開旅行證件中附有照片及個人資料頁面\n並移動到應用程式的掃描框架中";
            scanIntroBtn = "開始掃描";
            readIntroHeader = "進一步核對您的旅行證件";
            readIntroDesc = "將旅遊證件移到智能電話上並平放";
            readIntroRetry = "掃描不成功？略過此核對程序";
            verification = "驗證";
            error = "錯誤";
            success = "成功";
            ready = "可進行掃描";
        } else if("CHS".equals(currLanguage)) {
            continueText = "继续";
            skip = "跳过";
            ok = "确定";
            settings = "設定";
            cancel = "取消";
            startScanning = "开始扫描";
            beforeScan = "请移动您的旅行证件，\n直至证件上的电子芯片能被侦测";
            scanning = "请保持您手机及旅行证件静止";
            scanSuccess = "旅游证件读取成功";
            scanError = "读取旅游证件时出现问题。 请再试一次";
            scanErrorNoTryAgain = "读取旅游证件时出现问题。";
            invalidTravelDocument = "无效的旅游证件";
            nameCheckFail = "姓名验证失败";
            timeout = "未能侦测您的证件";
            notEligible = "不符合此服务的使用条件";
            nfcError = "NFC 错误";
            nfcNotSupport = "您的设备不支援 NFC";
            generalError = "系统发生错误，请重试";
            cameraPermi = "请授予相机权限";
            cameraAccess = "拍照需要使用相机权限";
            cameraSetting = "请转到设置授予相机权限";
            skipReading = "你想跳过读取旅游证件步骤吗?";
            nextTD = "你是否还有其他旅游证件需要扫描";
            yes = "是";
            no = "否";
            nextPax = "下一位旅客";
            scannedTD = "这个旅游证件已经扫描过";
            continueScan = "请继续扫描旅游证件";
            tryAgain = "请重试";
            linkText = "请按此参阅香港国际机场的私隐政策";
            backText = "在不扫描您的旅行证件的情况下输入个人资料";
            scanIntroHeader = "扫描您的旅游证件";
            scanIntroDesc = "打开旅行证件中附有照片及个人资料页面\n并移动到应用程序的扫描框架中";
            scanIntroBtn = "开始扫描";
            readIntroHeader = "进一步核对您的旅行证件";
            readIntroDesc = "将旅游证件移到智能电话上并平放";
            readIntroRetry = "扫描不成功？略过此核对程序";
            verification = "验证";
            error = "错误";
            success = "成功";
            ready = "可进行扫描";
        }
    }
}
