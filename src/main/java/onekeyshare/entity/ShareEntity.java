/*
 * Plain holder of four share fields (title, content, a link and a local file path), each with a
 * getter and a setter and no checks, so any field may be null.
 */
package onekeyshare.entity;

/**
 * 分享内容: what ThirdPartyLoginUtils shares.
 */
public class ShareEntity {

    private String title;
    private String content;
    private String url;
    private String filePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
