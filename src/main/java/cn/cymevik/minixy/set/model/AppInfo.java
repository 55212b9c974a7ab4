/*
 * A serializable record for one recommended app. It is filled from the recommend list.
 * InstalledAppLoader then sets installed and packageName when it finds an installed app with the
 * same label. Because it is Serializable, it can travel as an Intent extra to YzzService.
 */
package cn.cymevik.minixy.set.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private int id;
    private String iconUrl;
    private String name;
    private String description;
    private String summary;
    /**
     * Kept as text and shown as-is with a suffix, so no number parsing happens.
     */
    private String downloadCount;
    /**
     * Stays null unless an installed app with the same label is found.
     */
    private String packageName;
    /**
     * Defaults to false; InstalledAppLoader only ever sets it to true.
     */
    private boolean installed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isInstalled() {
        return installed;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getPackageName() {
        return packageName;
    }

}
