/*
 * Manages the speech synthesis engine's native libraries and voice data: checking that they exist
 * on disk, downloading and unzipping them, loading the libraries into the process and configuring
 * the shared synthesizer. downloadVoiceFiles decides whether to fetch each part from file presence
 * and from a version string in the tab config, compared with the version saved in preferences.
 * Each download listener unzips the archive, deletes it and records the version, or removes the
 * expected files when unzipping fails. loadLibs must succeed before synthesis, and getSynthesizer
 * builds and initializes the synthesizer once, after which the voice methods swap models on it.
 */
package com.prirenix.app000005.speech;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.utils.NetworkState;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.download.DownloadListener;
import com.prirenix.app000005.common.utils.download.FileDownloader;
import com.prirenix.app000005.common.utils.download.Unzipper;

import java.io.File;

/**
 * TTS组件下载、加载管理类
 */
public class TtsManager {
    private static TtsManager instance;

    // 语音数据和so库的版本号会保存到preference中

    // 语音二进制数据下载后存放的路径
    private static final String ttsDirName = "baiduTTS";
    /**
     * Data directory on external storage, fixed when the instance is built.
     */
    private String ttsDir;

    // so类库存放目录
    String libDir;

    // so类库的文件名
    private static final String gnustlLibFile = "libgnustl_shared.so";
    private static final String speechDecoderLibFile = "libBDSpeechDecoder_V1.so";
    private static final String ettsLibFile = "libbd_etts.so";
    private static final String bdttsLibFile = "libbdtts.so";

    // TTS引擎数据的文件名
    private static final String femaleChineseSpeechFile = "bd_etts_ch_speech_female.dat";
    private static final String maleChineseSpeechFile = "bd_etts_ch_speech_male.dat";
    private static final String chineseTextFile = "bd_etts_ch_text.dat";
    private static final String femaleEnglishSpeechFile = "bd_etts_speech_female_en.dat";
    private static final String maleEnglishSpeechFile = "bd_etts_speech_male_en.dat";
    private static final String englishTextFile = "bd_etts_text_en.dat";

    // so库是否已经从存储中加载到了内存
    private static boolean libsLoaded = false;

    // 百度TTS引擎的实例对象
    private SpeechSynthesizer synthesizer;

    // 正在下载语音数据
    boolean dataDownloading;

    // 正在下载SO库
    boolean soDownloading;

    /**
     * Fixes both directories at construction: voice data under the external storage root and
     * libraries in a lib folder under the app's files directory.
     */
    public TtsManager() {
        String sdcardPath = Environment.getExternalStorageDirectory().toString();

        ttsDir = sdcardPath + "/" + ttsDirName;
        libDir = Application.getInstance().getFilesDir() + "/lib";

        dataDownloading = false;
        soDownloading = false;
    }

    /**
     * Creates the shared manager on first call, guarded by a lock and a second null check.
     */
    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the synthesizer on first use only. It sets the context, volume, model paths,
     * credentials and a mix mode, then initializes the engine. Later calls return the same object
     * without reapplying any setting.
     */
    public SpeechSynthesizer getSynthesizer() {
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.getInstance();
            synthesizer.setContext(Application.getInstance());
            synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, ttsDir + "/" + chineseTextFile);
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsDir + "/" + maleChineseSpeechFile);
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsDir + "/" + femaleChineseSpeechFile);
            synthesizer.setAppId("YOUR_APP_ID");
            synthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
            synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
            synthesizer.initTts(TtsMode.MIX);
        }

        return synthesizer;
    }

    /**
     * Does nothing until getSynthesizer has created the engine; after that, it sets speaker 1 and
     * loads the male Chinese and English models.
     */
    public void useMaleVoice() {
        if (synthesizer != null) {
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
            synthesizer.loadModel(ttsDir + "/" + maleChineseSpeechFile, ttsDir + "/" + chineseTextFile);
            synthesizer.loadEnglishModel(ttsDir + "/" + englishTextFile, ttsDir + "/" + maleEnglishSpeechFile);
        }
    }

    /**
     * Same as useMaleVoice but with speaker 0 and the female models.
     */
    public void useFemaleVoice() {
        if (synthesizer != null) {
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            synthesizer.loadModel(ttsDir + "/" + femaleChineseSpeechFile, ttsDir + "/" + chineseTextFile);
            synthesizer.loadEnglishModel(ttsDir + "/" + englishTextFile, ttsDir + "/" + femaleEnglishSpeechFile);
        }
    }

    /**
     * 开始下载语音组件
     */
    public void downloadVoiceFiles(boolean forceDownload) {
        // Returns at once while either download flag is set.
        if (isDownloading()) return;

        // Downloads only on a connection reported as WIFI unless the call is forced.
        if (NetworkState.getNetworkType().equals("WIFI") || forceDownload) {
            boolean hasDownload = false;

            // Libraries are fetched when any of the four files is missing, or when the config
            // version is non-empty and differs from the saved one, which defaults to 1.0.0. For
            // example, saved 1.0.0 and config 1.1.0 trigger a download even with every file
            // present.
            if (!hasLibFiles() ||
                    (!TextUtils.isEmpty(AppConfig.getInstance().getTabConfig().sv) &&
                            !PrefsUtils.getString("voice_so_sv", "1.0.0").equals(AppConfig.getInstance().getTabConfig().sv))) {
                downloadLibFiles();
                hasDownload = true;
            }

            // The same rule applies to the six data files, with their own saved version key.
            if (!hasDataFiles() ||
                    (!TextUtils.isEmpty(AppConfig.getInstance().getTabConfig().sv) &&
                            !PrefsUtils.getString("voice_data_sv", "1.0.0").equals(AppConfig.getInstance().getTabConfig().sv))) {
                downloadDataFiles();
                hasDownload = true;
            }

            // The toast appears only for a forced call that invoked at least one download method.
            if (hasDownload && forceDownload) {
                ToastUtils.show("正在为您下载语音包...");
            }
        }
    }

    /**
     * True only when all four library files exist in libDir.
     */
    public boolean hasLibFiles() {
        File file1 = new File(libDir, gnustlLibFile);
        File file2 = new File(libDir, speechDecoderLibFile);
        File file3 = new File(libDir, ettsLibFile);
        File file4 = new File(libDir, bdttsLibFile);

        return (file1.exists() && file2.exists() && file3.exists() && file4.exists());
    }

    /**
     * True only when all six data files exist in the data folder under the external storage root.
     */
    public boolean hasDataFiles() {
        File file1 = new File(Environment.getExternalStorageDirectory() + "/" + ttsDirName, femaleChineseSpeechFile);
        File file2 = new File(Environment.getExternalStorageDirectory() + "/" + ttsDirName, maleChineseSpeechFile);
        File file3 = new File(Environment.getExternalStorageDirectory() + "/" + ttsDirName, chineseTextFile);
        File file4 = new File(Environment.getExternalStorageDirectory() + "/" + ttsDirName, femaleEnglishSpeechFile);
        File file5 = new File(Environment.getExternalStorageDirectory() + "/" + ttsDirName, maleEnglishSpeechFile);
        File file6 = new File(Environment.getExternalStorageDirectory() + "/" + ttsDirName, englishTextFile);

        return (file1.exists() && file2.exists() && file3.exists() && file4.exists() && file5.exists() && file6.exists());
    }

    /**
     * 下载并解压语音数据
     */
    private void downloadDataFiles() {
        String url = AppConfig.getInstance().getTabConfig().dataUrl;

        // An empty URL from the config skips the download.
        if (url.isEmpty()) return;

        String parentPath = Environment.getExternalStorageDirectory() + "/" + ttsDirName;

        // The archive is saved in the data folder under the name FileDownloader derives from the
        // URL, and that path is what gets unzipped.
        final File dataZipFile = new File(parentPath, FileDownloader.getFileName(url));

        FileDownloader.download(url, parentPath, new DownloadListener() {
            @Override
            public void onDownloadStart(long totalBytes) {
                // The flag is raised when the download starts, not when it is requested.
                dataDownloading = true;
            }

            @Override
            public void onDownloadProgress(long numBytes, long totalBytes, float percent, float speed) {
            }

            @Override
            public void onDownloadComplete() {
                try {
                    // After unzipping, the archive is deleted and the config version is stored
                    // under voice_data_sv, so the version check in downloadVoiceFiles passes on
                    // the next call.
                    Unzipper.unzip(dataZipFile);

                    dataZipFile.delete();

                    PrefsUtils.putString("voice_data_sv", AppConfig.getInstance().getTabConfig().sv);
                } catch (Exception e) {
                    // On any unzip error, every expected data file is deleted so that hasDataFiles
                    // reports false and a later call retries.
                    e.printStackTrace();
                    for (String name : new String[]{femaleChineseSpeechFile, maleChineseSpeechFile, chineseTextFile,
                            femaleEnglishSpeechFile, maleEnglishSpeechFile, englishTextFile}) {
                        new File(ttsDir, name).delete();
                    }
                }

                // Cleared whether extraction succeeded or not.
                dataDownloading = false;
            }

            @Override
            public void onDownloadFailed() {
                // A failed download only clears the flag; no version is recorded.
                dataDownloading = false;
            }
        });
    }

    /**
     * 下载并解压语音so类库
     */
    private void downloadLibFiles() {
        String url = AppConfig.getInstance().getTabConfig().soUrl;

        if (url.isEmpty()) return;

        final File soZipFile = new File(libDir, FileDownloader.getFileName(url));

        FileDownloader.download(url, libDir, new DownloadListener() {
            @Override
            public void onDownloadStart(long totalBytes) {
                soDownloading = true;
            }

            @Override
            public void onDownloadProgress(long numBytes, long totalBytes, float percent, float speed) {
            }

            @Override
            public void onDownloadComplete() {
                try {
                    // Follows the same sequence as the data download, recording the version under
                    // voice_so_sv.
                    Unzipper.unzip(soZipFile);

                    soZipFile.delete();

                    PrefsUtils.putString("voice_so_sv", AppConfig.getInstance().getTabConfig().sv);
                } catch (Exception e) {
                    // On failure, all four library files are removed so that hasLibFiles turns
                    // false.
                    e.printStackTrace();
                    for (String name : new String[]{gnustlLibFile, speechDecoderLibFile, ettsLibFile, bdttsLibFile}) {
                        new File(libDir, name).delete();
                    }
                }

                soDownloading = false;
            }

            @Override
            public void onDownloadFailed() {
                soDownloading = false;
            }
        });
    }

    public boolean isDownloading() {
        return (dataDownloading || soDownloading);
    }

    /**
     * 开始语音合成之前，需要将so库从硬盘中加载到内存中
     *
     * @return 是否成功加载so库，如果返回true表示已成功加载到内存中
     */
    public boolean loadLibs() {
        // libsLoaded is static and set only after all four loads succeed, so later calls skip
        // loading. A missing file or a link error returns false.
        if (!libsLoaded) {
            File file1 = new File(libDir, gnustlLibFile);
            File file2 = new File(libDir, speechDecoderLibFile);
            File file3 = new File(libDir, ettsLibFile);
            File file4 = new File(libDir, bdttsLibFile);

            if (!hasLibFiles()) {
                return false;
            }

            try {
                // Loads the libraries in this fixed order, gnustl first. A failure partway leaves
                // libsLoaded false, so the next call starts again from the first file.
                System.load(file1.getAbsolutePath());
                System.load(file2.getAbsolutePath());
                System.load(file3.getAbsolutePath());
                System.load(file4.getAbsolutePath());

                libsLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                return false;
            }
        }

        return true;
    }


}
