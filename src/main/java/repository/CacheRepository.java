package repository;

/**
 * Cache of the shelf adapters; they only hold it.
 */
public class CacheRepository {
}
