// Stand-in for the maker's library (com.ai.bss.characteristic), which is not served anywhere:
// the dictionary that names codes such as device types.
package com.ai.bss.characteristic.spec.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "t_characteristic_spec_value")
public class CharacteristicSpecValue {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long specValueId;
    private String code;
    private String display;
}
