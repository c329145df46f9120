/*
 * Collects device properties and telephony IDs and builds a lasting app device ID from them.
 * getLocalDeviceId prefers the ID saved in AppSettings, then getExternalDeviceId, then a fresh
 * generateDeviceId value, and saves what it picks. getExternalDeviceId keeps one encrypted copy in
 * a hidden file on external storage and another in AppSettings, and restores either from the
 * other. Both IDs are cached in static fields that are filled under the class lock. The telephony
 * getters return an empty string when data or permission is missing.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evneren.lib.core.common.CloseUtils;
import com.evneren.lib.core.common.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * App 的设备相关的参数信息
 */
public class DeviceInfo2 {
    public static final String deviceModel = Build.MODEL;
    public static final String deviceBrand = Build.BRAND;
    public static final int sdkInt = Build.VERSION.SDK_INT;

    /**
     * Cache for getLocalDeviceId; null or empty means not yet resolved.
     */
    public static String deviceId;

    /**
     * ABIs in device order joined by semicolons, e.g. arm64-v8a and armeabi-v7a give
     * "arm64-v8a;armeabi-v7a".
     */
    public static final String supportedAbis;
    /**
     * Cache for getExternalDeviceId; it can stay null when storage permission is missing and no
     * settings copy exists.
     */
    public static String externalDeviceId;

    static {
        /* 支持的 abi */
        StringBuilder stringBuilder = new StringBuilder();
        for (String abi : Build.SUPPORTED_ABIS) {
            // Separator goes only between entries, so there is no leading or trailing semicolon.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(";");
            }
            stringBuilder.append(abi);
        }
        supportedAbis = stringBuilder.toString();
    }

    private DeviceInfo2() {
    }

    /**
     * 获取设备的 ANDROID_ID
     * @return ANDROID_ID, 无效或失败时返回""
     */
    public static String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(AppContext.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty value and one fixed value are both reported as an empty string; only a
            // SecurityException is caught.
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                return "";
            }
            return androidId;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 本地保存的 device id
     * 未保存时取 {@link #getExternalDeviceId()}, 仍为空时生成新的
     * @return app的 设备标示
     */
    public static String getLocalDeviceId() {
        // Empty, not only null, counts as unresolved, so an empty saved value also leads to the
        // fallbacks.
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (DeviceInfo2.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    // The saved local ID wins; only when it is empty is getExternalDeviceId asked,
                    // and a non-empty answer is copied into settings.
                    if (TextUtils.isEmpty(deviceId = AppSettings.get("KEY_APP_LOCAL_DEVICE_ID"))) {
                        if (!TextUtils.isEmpty(deviceId = getExternalDeviceId())) {
                            AppSettings.put("KEY_APP_LOCAL_DEVICE_ID", deviceId);
                        }
                    }
                    // Generated only when both sources are empty, and saved at once so later calls
                    // read the same ID back from settings.
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = generateDeviceId();
                        AppSettings.put("KEY_APP_LOCAL_DEVICE_ID", deviceId);
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * 设备品牌
     * @return 设备品牌
     */
    public static String getBrand() {
        return deviceBrand;
    }

    /**
     * 获取当前设备的imei
     * @return 失败时返回""
     */
    public static String getImei() {
        try {
            String imei = ((TelephonyManager) AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                return "";
            } else if(Long.parseLong(imei)>0){ // 可能获取到的格式为0
                return imei;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 保存在外部存储中的 app 设备ID
     * @return app设备ID
     */
    public static String getExternalDeviceId() {
        if (TextUtils.isEmpty(externalDeviceId)) {
            synchronized (DeviceInfo2.class) {
                if (TextUtils.isEmpty(externalDeviceId)) {
                    // Without write permission the file is never touched and nothing new is
                    // generated; only the settings copy is read.
                    if (AppContext.getApplication().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                        File deviceIdFile = null;
                        // deviceIdFile stays null when external storage is not mounted; the read
                        // is then skipped and the writes below do nothing.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File externalStorageDirectory = Environment.getExternalStorageDirectory();
                            deviceIdFile = new File(externalStorageDirectory, ".Sydelia/.SydeliaDevice");
                        }
                        if (deviceIdFile != null && deviceIdFile.canRead()) {
                            externalDeviceId = readDeviceIdFile(deviceIdFile);
                        }
                        // If the file gave nothing, the settings copy is written back to the file;
                        // if it gave an ID, that ID replaces the settings copy, so the file wins
                        // when both exist.
                        if (TextUtils.isEmpty(externalDeviceId)) {
                            // can't read exist deviceID , get save deviceId and then save it to file.
                            if (!TextUtils.isEmpty(externalDeviceId = AppSettings.get("KEY_SYDELIA_DEVICE_ID"))) {
                                writeDeviceIdFile(deviceIdFile, externalDeviceId);
                            }
                        } else {
                            AppSettings.put("KEY_SYDELIA_DEVICE_ID", externalDeviceId);
                        }
                        // Both copies empty: the local ID from settings is used, or a new one is
                        // generated, and the value goes into settings and the file.
                        if (TextUtils.isEmpty(externalDeviceId)) {
                            if (TextUtils.isEmpty(externalDeviceId = AppSettings.get("KEY_APP_LOCAL_DEVICE_ID"))) {
                                // can't get any deviceID , generate one and then save it to file.
                                externalDeviceId = generateDeviceId();
                            }
                            AppSettings.put("KEY_SYDELIA_DEVICE_ID", externalDeviceId);
                            writeDeviceIdFile(deviceIdFile, externalDeviceId);
                        }
                    } else {
                        LogUtils.e("init AppDeviceId, but not WRITE_EXTERNAL_STORAGE permission");
                        if (TextUtils.isEmpty(externalDeviceId)) {
                            externalDeviceId = AppSettings.get("KEY_SYDELIA_DEVICE_ID");
                        }
                    }

                }
            }
        }
        return externalDeviceId;
    }

    /**
     * 获取手机的型号,不包含品牌
     * @return 型号
     */
    public static String getModel() {
        return deviceModel;
    }

    /**
     * android sdk版本
     */
    public static int getSdkInt() {
        return sdkInt;
    }

    /**
     * 返回sim的序列号
     * @return sim序列号
     */
    public static String getSimSerialNumber() {
        try {
            // Any failure, such as a missing permission, returns an empty string, the same as
            // having no SIM data; getImsi below works the same way.
            String simSerialNumber = ((TelephonyManager) AppContext.getApplication().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            if (TextUtils.isEmpty(simSerialNumber)) {
                return "";
            }
            return simSerialNumber;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取当前设备的 Imsi
     * @return 失败时返回""
     */
    public static String getImsi() {
        try {
            String subscriberId = ((TelephonyManager) AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            if (TextUtils.isEmpty(subscriberId)) {
                return "";
            }
            return subscriberId;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSupportedAbis() {
        return supportedAbis;
    }

    /**
     * 生成新的 deviceId
     */
    public static String generateDeviceId() {

        String brand = DeviceInfo2.getBrand();
        String model = DeviceInfo2.getModel();
        int sdkInt = DeviceInfo2.getSdkInt();
        String supportedAbis = DeviceInfo2.getSupportedAbis();
        String imei = DeviceInfo2.getImei();
        String simSerialNumber = DeviceInfo2.getSimSerialNumber();
        String imsi = DeviceInfo2.getImsi();
        String androidId = DeviceInfo2.getAndroidId();
        // Adds a random UUID and two clock readings to the device properties, so two calls on one
        // device still get different input.
        final String key = brand + ":" + model + ":" + sdkInt + ":" + supportedAbis + ":" +
                imei + ":" + simSerialNumber + ":" +
                imsi + ":" + androidId + ":" +
                UUID.randomUUID().toString() +
                ":" + System.currentTimeMillis() + ":" + System.nanoTime();
        // This first digest is only input for the second step and never appears in the returned
        // ID.
        final String mask = com.evneren.lib.core.security.CryptoUtils.digest(key);
        LogUtils.d("new app deviceId first:\nsrc:" + key + "\ndeviceId:" + mask);

        final String mckey = UUID.randomUUID().toString();
        final String mcmask = mask + ":" + UUID.randomUUID().toString() + ":" +
                System.currentTimeMillis() + ":" + System.nanoTime();
        // The second digest uses a random key over the first digest plus more random and time
        // data; the result is returned after a "V1_" prefix.
        final String smask = com.evneren.lib.core.security.CryptoUtils.keyedDigest(mckey, mcmask);
        LogUtils.d("new app deviceId second:\nkey:" + mckey + "\nmask:" + mcmask + "\ndeviceId:" + smask);
        return "V1" + "_" + smask;
    }

    /**
     * 读取 device id 文件
     * @param deviceIdFile deviceId 文件
     * @return deviceId
     */
    public static String readDeviceIdFile(File deviceIdFile) {
        String device = null;
        FileInputStream reader = null;
        try {
            if (deviceIdFile != null) {
                reader = new FileInputStream(deviceIdFile);
                // Sizes the buffer from available() and reads once; the UTF-8 text is then
                // decrypted with a fixed key.
                byte[] bytes = new byte[reader.available()];
                if (reader.read(bytes) != -1) {
                    String read = new String(bytes, Charset.forName("UTF-8"));
                    LogUtils.d("read:" + read);

                    String cap = com.evneren.lib.core.security.CryptoUtils.decrypt("YOUR_DEVICE_ID_FILE_KEY", read);
                    // Strips either of two accepted prefixes; other content, a null decryption or
                    // any thrown error leaves the result null.
                    if (cap != null && cap.startsWith("CHUMAN_")) {
                        device = cap.replaceFirst("CHUMAN_", "");
                    } else if (cap != null && cap.startsWith("SYDELIA_")) {
                        device = cap.replaceFirst("SYDELIA_", "");
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            CloseUtils.closeQuietly(reader);
        }
        return device;
    }

    /**
     * 写入 device id 并保存
     * @param deviceIdFile deviceID文件
     * @param data 数据
     */
    public static void writeDeviceIdFile(File deviceIdFile, String data) {
        // Always writes with one of the two prefixes that readDeviceIdFile strips, so the file can
        // be read back.
        writeDeviceIdFileWithPrefix(deviceIdFile, data, "SYDELIA_");
    }

    public static void writeDeviceIdFileWithPrefix(File deviceIdFile, String data, String prefix) {
        String writeData = null;
        FileOutputStream writer = null;
        try {
            // Empty data leaves writeData null, so the file is left as it was.
            if (!TextUtils.isEmpty(data)) {
                data = prefix + data;
                data = com.evneren.lib.core.security.CryptoUtils.encrypt("YOUR_DEVICE_ID_FILE_KEY", data);
                writeData = data;
                LogUtils.d("write:" + writeData);
            }
            if (deviceIdFile != null && !TextUtils.isEmpty(writeData)) {
                // Creates the parent directory when missing and writes nothing if that fails; an
                // existing file is replaced, not appended to.
                if (deviceIdFile.getParentFile().isDirectory() || deviceIdFile.getParentFile().mkdirs()) {
                    writer = new FileOutputStream(deviceIdFile);
                    OutputStreamWriter streamWriter = new OutputStreamWriter(writer, Charset.forName("UTF-8"));
                    streamWriter.append(writeData);
                    // Closing the writer flushes the encoded text; the finally block still closes
                    // the stream if an earlier step threw.
                    streamWriter.close();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            CloseUtils.closeQuietly(writer);
        }
    }
}
