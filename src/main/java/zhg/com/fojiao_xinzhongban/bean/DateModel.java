package zhg.com.fojiao_xinzhongban.bean;

/**
 * One calendar cell: date (empty for a filler cell), text, foli (the lunar date), and isToday and
 * isSelected ("1" = true).
 */
public class DateModel {
    private String date;
    private String text;
    private String foli;
    private String isToday;
    private String isSelected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFoli() {
        return foli;
    }

    public void setFoli(String foli) {
        this.foli = foli;
    }

    public String getIsToday() {
        return isToday;
    }

    public void setIsToday(String isToday) {
        this.isToday = isToday;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
