package com.video.stream.popular.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per PresenterComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface VideoScope {
}
