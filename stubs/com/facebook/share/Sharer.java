// Stand-in for Facebook's SDK: what a finished share hands back.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
