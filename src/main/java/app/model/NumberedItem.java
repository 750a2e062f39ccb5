/*
 * A mutable record of a number, a count, a name and an optional description. The three-argument
 * constructor leaves description null. The no-argument constructor leaves both numbers at 0 and
 * both strings null. Setters change single fields afterwards, with no range checks.
 */
package app.model;

public class NumberedItem {

    private  int number,count;
    private String name,description;

    public NumberedItem() {}

    public NumberedItem(int number,int count,String name) {
        this.number = number;
        this.count = count;
        this.name = name;
    }

    /**
     * Sets the same fields as the three-argument constructor, plus description.
     */
    public NumberedItem(int number,int count,String name,String description) {
        this.name = name;
        this.description = description;
        this.number = number;
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getCount() {
        return count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
