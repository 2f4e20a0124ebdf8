package com.melnelor.api.material.dto;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;

/** A material category (材料袋); children are its top-level directories. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MaterialCategoryDTO {
    private String id;
    private String name;
    private String businessId;
    @With
    private List<MaterialDirectoryDTO> children;
}
