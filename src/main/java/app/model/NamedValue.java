/*
 * Holds a name paired with a nullable Long value. Equality compares only the names with
 * Objects.equals, so entries with the same name but different values are equal, and two null names
 * match.
 */
package app.model;

import java.util.Objects;

public class NamedValue {
    public String name;
    public Long value;

    public NamedValue(String name, Long value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        NamedValue n = (NamedValue) obj;
        if(obj==this){
            return true;
        }
        else if(!Objects.equals(n.name, this.name)){
            return false;
        }
        else {
            return true;
        }
    }
}
