/*
 * Holds one page of items plus the count of all matches.
 */
package com.melnelor.common.db.criteria;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class QueryResult<T> {
    private long total;
    private List<T> list;
}
