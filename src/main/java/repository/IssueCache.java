package repository;

/**
 * Cache of the issue adapters; they only hold it.
 */
public class IssueCache {
}
