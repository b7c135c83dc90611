/*
 * Immutable value holder that groups four strings and one Integer. It gives value-based equality,
 * a matching hash and a readable string form. All five fields are public and final, so readers
 * access them directly.
 */
package autostart;

public final class Quintuple {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final Integer fifth;

    public Quintuple(String first, String second, String third, String fourth, Integer fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns true at once; otherwise the object must be a Quintuple and all five
        // fields must match in order.
        if (this != obj) {
            if (obj instanceof Quintuple) {
                Quintuple quintuple = (Quintuple) obj;
                // Each field's own equals is called, so a null field in this instance throws
                // NullPointerException.
                if (this.first.equals(quintuple.first) && this.second.equals(quintuple.second) && this.third.equals(quintuple.third) && this.fourth.equals(quintuple.fourth) && this.fifth.equals(quintuple.fifth)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((((h1*31+h2)*31+h3)*31+h4)*31+h5), wrapping on int overflow,
        // consistent with equals.
        int hashCode = this.first.hashCode() * 31;
        int hashCode2 = (hashCode + this.second.hashCode()) * 31;
        int hashCode3 = (hashCode2 + this.third.hashCode()) * 31;
        int hashCode4 = (hashCode3 + this.fourth.hashCode()) * 31;
        return hashCode4 + this.fifth.hashCode();
    }

    @Override
    public final String toString() {
        // Yields e.g. "Quintuple(first=a, second=b, third=c, fourth=d, fifth=1)", with null fields
        // shown as "null".
        StringBuilder builder = new StringBuilder("Quintuple(first=");
        builder.append(this.first);
        builder.append(", second=");
        builder.append(this.second);
        builder.append(", third=");
        builder.append(this.third);
        builder.append(", fourth=");
        builder.append(this.fourth);
        builder.append(", fifth=");
        builder.append(this.fifth);
        builder.append(")");
        return builder.toString();
    }
}
