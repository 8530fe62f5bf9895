/**
 * Adds nothing to KeyMapper, so its behaviour is wholly inherited; being final, it cannot be
 * extended.
 */
public final class SiemensKeyMapper extends KeyMapper {
}
