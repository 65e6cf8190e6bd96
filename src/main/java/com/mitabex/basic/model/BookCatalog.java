package com.mitabex.basic.model;

import java.util.ArrayList;
import com.torbebex.basic.bean.Chapter;

/**
 * A book's chapters with the address of each one's text.
 */
public class BookCatalog {
    public ArrayList<Chapter> chapters;
}
