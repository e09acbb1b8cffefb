// Stand-in for com.hwangjr.rxbus's @Tag: names the event stream a @Subscribe method listens to.
package com.hwangjr.rxbus.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
    String value();
}
