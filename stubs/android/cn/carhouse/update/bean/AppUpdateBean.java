// Stand-in for the app update library's update description: where the new APK is, the file name
// to save it as, and its version code.
package cn.carhouse.update.bean;

public class AppUpdateBean {

    private final String url;
    private final String fileName;
    private final int versionCode;

    public AppUpdateBean(String url, String fileName, int versionCode) {
        this.url = url;
        this.fileName = fileName;
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
