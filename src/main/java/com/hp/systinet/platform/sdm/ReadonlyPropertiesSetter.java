package com.hp.systinet.platform.sdm;

import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.Date;

/**
 * Allows to set values of readonly properties. This interface allows to do it
 * while properties are in read-only state.
 */
public interface ReadonlyPropertiesSetter {
  /**
   * Every setter here writes its value even while the properties are read-only, so callers take on
   * the checks the read-only state would otherwise enforce.
   */
  void set_uuid(Uuid uuid);

  void set_revision(Integer revision);

  void set_revisionCreator(String revisionCreator);

  void set_revisionTimestamp(Date revisionTimestamp);

  void set_changeTimestamp(Date changeTimestamp);

  void set_deleted(Boolean deleted);

  void set_owner(String owner);

  void set_lastDataRevision(Integer lastDataRevision);

  void set_cached(Boolean cached);

  void set_binary(Boolean binary);

  void set_originUrl(String originUrl);

  void set_domainId(String domainId);
}
