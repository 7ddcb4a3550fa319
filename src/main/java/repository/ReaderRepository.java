package repository;

/**
 * Dependency of the reader engine; it is only handed on.
 */
public class ReaderRepository {
}
