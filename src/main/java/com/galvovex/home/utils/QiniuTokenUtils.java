package com.galvovex.home.utils;

import android.content.Context;
import android.util.Base64;

import com.galvovex.home.network.Urls;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 生成七牛的上传凭证
 */
public class QiniuTokenUtils {

    private static QiniuTokenUtils instance = new QiniuTokenUtils();

    private UploadManager uploadManager;

    /**
     * 生成token
     */
    public static String createUploadToken(Context context, String name, int expires) {
        String scope = "juyou:" + name;
        String accessKey = OnlineConfigAgent.getInstance()
                .getConfigParams(context, "qaccess");
        String secretKey = OnlineConfigAgent.getInstance()
                .getConfigParams(context, "qsecret");
        String returnBody = "{\\\"name\\\":$(fname),\\\"size\\\":$(fsize),\\\"w\\\":$(imageInfo.width),\\\"h\\\":$(imageInfo.height),\\\"hash\\\":$(etag)}";
        String putPolicy = "{\"scope\":\"" + scope + "\",\"deadline\":" + expires + ",\"returnBody\":\"" + returnBody + "\"}";
        String putPolicyb64 = new String(Base64.encode(putPolicy.getBytes(),
                Base64.NO_WRAP));
        putPolicyb64 = putPolicyb64.replaceAll("\\+", "-").replaceAll("/", "_");
        String encodedSign = "";
        try {
            encodedSign = hmacSha1Sign(putPolicyb64, secretKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        String uploadToken = accessKey + ":" + encodedSign + ":" + putPolicyb64;
        return uploadToken;
    }

    public static String hmacSha1Sign(String putPolicyb64, String secretKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(),
                "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        String sign_str = Base64.encodeToString(mac.doFinal(putPolicyb64.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP);
        return sign_str;
    }

    private QiniuTokenUtils() {
        // 创建上传对象
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                // Uploads go to the app server's upload endpoint, never to the library's zones.
                .zone(new Zone(new ServiceAddress(Urls.UPLOAD_URL), new ServiceAddress(Urls.UPLOAD_URL)))
                // The default DnsManager asks a public resolver for host names; null leaves lookups
                // to the system.
                .dns(null)
                .build();
        uploadManager = new UploadManager(config);
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    public static QiniuTokenUtils getInstance() {
        return instance;
    }
}
