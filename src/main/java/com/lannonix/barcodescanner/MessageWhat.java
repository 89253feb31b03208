/*
 * Declares twelve distinct int message codes numbered 1 to 12 in a row, so any code added here
 * needs a new, unused value.
 */
package com.lannonix.barcodescanner;

public interface MessageWhat {

    int AUTO_FOCUS = 1;
    int DECODE = 2;
    int DECODE_FAILED = 3;
    int DECODE_SUCCEEDED = 4;
    int ENCODE_FAILED = 5;
    int ENCODE_SUCCEEDED = 6;
    int LAUNCH_PRODUCT_QUERY = 7;
    int QUIT = 8;
    int RESTART_PREVIEW = 9;
    int RETURN_SCAN_RESULT = 10;
    int SEARCH_BOOK_CONTENTS_FAILED = 11;
    int SEARCH_BOOK_CONTENTS_SUCCEEDED = 12;

}
