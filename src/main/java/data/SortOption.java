package data;

/**
 * One entry of the sort spinner: its title, the column and order it sorts by, and the direction
 * ("up" or "down") it shows.
 */
public class SortOption {
    private String title;
    private String column;
    private String order;
    private String direction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
