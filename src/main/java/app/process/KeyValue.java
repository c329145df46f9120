/*
 * Holds one key and one value; the fields are typed Object, so K and V constrain only the
 * constructor arguments.
 */
package app.process;

public class KeyValue<K, V> {
    public Object key;
    public Object value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "KeyValue{key=" + this.key + ", value=" + this.value + '}';
    }
}
