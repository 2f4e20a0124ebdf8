package com.melnelor.api.material.dto;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;

/** A material directory (材料目录); parentId is null for a top-level directory. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MaterialDirectoryDTO {
    private String id;
    private String name;
    private String categoryId;
    private String parentId;
    @With
    private List<MaterialDirectoryDTO> children;
}
