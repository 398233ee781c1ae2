package io.lanrara.common.jpa;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.lang.reflect.Field;
import java.util.Properties;

import org.hibernate.boot.spi.InFlightMetadataCollector;
import org.hibernate.boot.spi.MetadataContributor;
import org.hibernate.id.enhanced.TableGenerator;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.RootClass;
import org.hibernate.mapping.SimpleValue;
import org.jboss.jandex.IndexView;
import org.springframework.util.ReflectionUtils;

/**
 * Maps each id field marked {@link IdGenerator}: the id gets the named column and a table
 * generator whose segment is the generator's name. Runs after the entities are bound and before
 * the foreign keys to them are resolved.
 */
public class IdGeneratorContributor implements MetadataContributor {

    @Override
    public void contribute(InFlightMetadataCollector metadataCollector, IndexView jandexIndex) {
        for (PersistentClass entity : metadataCollector.getEntityBindings()) {
            // Only root classes carry the id mapping. Subclasses, and entities without a Java
            // class or id property, are skipped.
            if (!(entity instanceof RootClass) || entity.getMappedClass() == null || entity.getIdentifierProperty() == null) {
                continue;
            }
            // findField also searches superclasses, so the annotation may sit on an inherited id
            // field.
            Field field = ReflectionUtils.findField(entity.getMappedClass(), entity.getIdentifierProperty().getName());
            IdGenerator generator = field == null ? null : field.getAnnotation(IdGenerator.class);
            if (generator == null) {
                continue;
            }
            SimpleValue id = (SimpleValue) entity.getIdentifier();
            // Only the first column is renamed, so the id must map to a single column.
            Column column = (Column) id.getColumnIterator().next();
            column.setName(generator.columnName());
            // subclass tables of a joined hierarchy look the renamed column up by its new name
            metadataCollector.addColumnNameBinding(entity.getTable(), generator.columnName(), column);
            Properties parameters = new Properties();
            // The segment value selects the generator's row in the id table, so each name keeps
            // its own counter.
            parameters.setProperty(TableGenerator.SEGMENT_VALUE_PARAM, generator.value());
            // Replaces whatever generator strategy the mapping set before.
            id.setIdentifierGeneratorStrategy(TableGenerator.class.getName());
            id.setIdentifierGeneratorProperties(parameters);
            id.setNullValue(null);
        }
    }
}
