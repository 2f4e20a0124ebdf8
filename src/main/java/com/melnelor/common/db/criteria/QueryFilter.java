/*
 * Carries an optional name keyword, a one-based page and a page size.
 */
package com.melnelor.common.db.criteria;

import lombok.Data;

@Data
public class QueryFilter {
    private String keyword;
    private int page = 1;
    private int size = 10;
}
