/*
 * Fetches a named T, given its class, zc data and a cd<T, byte[]> transformer.
 */
package unnamed;

public interface ObjectStore {
    <T> dd<T> get(String name, Class<T> cls, zc additionalContractData, cd<T, byte[]> transformer);
}
