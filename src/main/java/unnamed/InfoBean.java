/*
 * Plain data holder for one displayable item: a visibility flag, a numeric code, a timestamp and a
 * set of text fields such as title, content, link and button text, each exposed through a getter
 * and setter pair. It does no formatting or validation; the only derived value is whether message
 * is empty.
 */
package unnamed;

import android.text.TextUtils;

public class InfoBean {
    /**
     * Unset fields keep Java defaults: false for visible, 0 for code and timestamp, and null for
     * every String field.
     */
    private boolean visible;
    private int code;
    private String message;

    private String extra;
    /**
     * Stored exactly as given; this class fixes no unit or time base for the value.
     */
    private long timestamp;
    private String title;
    private String imageUrl;
    private String content;
    private String subtitle;
    private String link;
    private String label;
    private String icon;
    private String button;
    private String actionText;
    private String footer;
    private String header;
    private String desc;

    /**
     * Every setter stores its argument unchanged, with no null check or range check, so null text
     * and negative codes are accepted.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getButton() {
        return button;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionText() {
        return actionText;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooter() {
        return footer;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True when message is null or has length 0, via TextUtils.isEmpty, so callers need no
     * separate null check before testing the text.
     */
    public boolean isMessageEmpty() {
        return TextUtils.isEmpty(message);
    }

    public int getCode() {
        return code;
    }
}
