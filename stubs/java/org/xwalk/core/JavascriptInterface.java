/*
 * Stand-in for Crosswalk's org.xwalk.core.JavascriptInterface: marks the methods of an object
 * given to XWalkView.addJavascriptInterface that the page may call.
 */
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JavascriptInterface {
}
