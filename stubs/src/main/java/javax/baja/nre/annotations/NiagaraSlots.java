package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraSlots
{
}
