/*
 * A key made of up to three classes and compared by value. first and second must be set before
 * equals or hashCode is called, since both are dereferenced. third may be null, in which case it
 * adds 0 to the hash.
 */
package unnamed;

public final class MultiClassKey {
    public Class first;
    public Class second;
    public Class third;

    /**
     * The no-argument form leaves every field null, so the fields must be assigned before the key
     * is compared or hashed.
     */
    public MultiClassKey() {
    }

    public MultiClassKey(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && getClass() == object.getClass()) {
            MultiClassKey that = (MultiClassKey) object;
            if (!this.first.equals(that.first)) {
                return false;
            }
            if (!this.second.equals(that.second)) {
                return false;
            }
            // third is compared through nx0.c rather than equals, and toString leaves it out.
            return nx0.c(this.third, that.third);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = (first.hashCode() * 31 + second.hashCode()) * 31;
        Class<?> thirdClass = third;
        return result + (thirdClass != null ? thirdClass.hashCode() : 0);
    }

    public final String toString() {
        return "MultiClassKey{first=" + first + ", second=" + second + "}";
    }
}
