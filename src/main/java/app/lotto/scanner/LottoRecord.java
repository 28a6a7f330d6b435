package app.lotto.scanner;

/**
 * One scan in the history. The scanned text has one field, {@link #getContent()}; the screens set
 * it under the names setResult, setResultText and setContent. A record may also stand in the
 * history list as a date title row ({@link #isTitle()}), which is not stored.
 */
public class LottoRecord {
    private long id;
    private String data;
    private String type;
    private String format;
    private String content;
    private String title;
    private String open;
    private String note;
    private String bitmapPath;
    private boolean titleRow;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The date of the scan (TimeUtils.format), which the history groups by. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResult(String result) {
        setContent(result);
    }

    public void setResultText(String resultText) {
        setContent(resultText);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle() {
        return titleRow;
    }

    public void setTitle(boolean titleRow) {
        this.titleRow = titleRow;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
