package com.ironsource.analyticssdk.repository;

public interface RepositoryCallback<T> {
    void onComplete(T result);
}
