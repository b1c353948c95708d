/*
 * Defines fetching a repository by its class and the unchecked exception thrown when no repository
 * is registered for that class.
 */
package com.prireto.sc3.storage.repository;

public interface RepositoryFactory
{
    <T extends Repository> T getRepository(Class<T> clazz);

    class RepositoryDoesNotExistException extends RuntimeException
    {
        public RepositoryDoesNotExistException(Class<?> clazz)
        {
            super("A repository of type: " + clazz.getName() + " does not exist.");
        }
    }
}
