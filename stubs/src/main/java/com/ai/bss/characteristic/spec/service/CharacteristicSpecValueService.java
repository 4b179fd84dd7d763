// Stand-in for the maker's library (com.ai.bss.characteristic), which is not served anywhere.
package com.ai.bss.characteristic.spec.service;

import java.util.List;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CharacteristicSpecValueService {
    @Autowired
    EntityManager entityManager;

    /** The display of the value with that code; null when there is none. */
    public String getCharacteristicSpecValueDisplay(String code) {
        List<String> displays = entityManager
                .createQuery("select v.display from CharacteristicSpecValue v where v.code = :code", String.class)
                .setParameter("code", code).getResultList();
        return displays.isEmpty() ? null : displays.get(0);
    }
}
